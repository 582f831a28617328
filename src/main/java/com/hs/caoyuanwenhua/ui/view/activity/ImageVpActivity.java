/*
 * Shows images full-screen in a swipeable pager with a caption and an "n/total" counter. It starts
 * in one of two ways: with a detail id, where it fetches the exhibition detail and pages through
 * its picture list, or with a ready list of images and a start position passed in the bundle. Both
 * paths fill listModels and then call initViewPager, and onPageSelected keeps the caption and
 * counter in step with the pager. The image source field depends on the mode: imgPath for fetched
 * pictures and imgUrl for a passed list.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.ExhibitionDetail;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_image_vp)
public class ImageVpActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @ViewInject(R.id.activity_image_back)
    private ImageView back;
    @ViewInject(R.id.activity_image_page)
    private TextView page;
    @ViewInject(R.id.activity_image_content)
    private TextView content;
    @ViewInject(R.id.activity_image_vp)
    private ViewPager viewPager;

    /**
     * Every image shown. It is filled once, either from the bundle or from the fetched detail,
     * before initViewPager runs.
     */
    private List<ImageModel> listModels;
    private ImagePageAdapter pagerAdapter;
    /**
     * Start page from the bundle; it is 0 for an id launch, since that launcher puts no position.
     */
    private int position;

    /**
     * Non-empty only for an id launch; the page adapter checks it to choose imgPath over imgUrl.
     */
    private String detailId;

    //通过详情id
    public static void launcher(BaseActivity activity, String detailId) {
        Bundle bundle = new Bundle();
        bundle.putString("detailId", detailId);
        activity.openActivity(ImageVpActivity.class, bundle);
    }

    //通过list
    public static void launcher(BaseActivity baseActivity, List<ImageModel> models, int position) {
        Bundle bundle = new Bundle();
        // The list is stored as a Serializable, so it must be one at run time (an ArrayList is);
        // otherwise the cast throws ClassCastException.
        bundle.putSerializable("imageModels", (Serializable) models);
        bundle.putInt("position", position);
        baseActivity.openActivity(ImageVpActivity.class, bundle);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        listModels = new ArrayList<>();

        detailId = getBundle().getString("detailId");
        // Bundle.getInt returns 0 when the key is missing.
        position = getBundle().getInt("position");
        List<ImageModel> models = (List<ImageModel>) getBundle().getSerializable("imageModels");

        //通过详情id
        if (!TextUtils.isEmpty(detailId)) {
            getImageData();
        } else if (models != null && models.size() > 0) {
            listModels.addAll(models);
            initViewPager();
        }
    }

    private void initViewPager() {
        // The labels first show item 0; if position is in range, setCurrentItem moves there and
        // onPageSelected rewrites them. For example, with 5 images, position 3 ends on the fourth
        // image showing "4/5", while position 5 is out of range and the pager stays on "1/5".
        if (QXCommonUtil.isRequestList(listModels)) {
            pagerAdapter = new ImagePageAdapter(listModels);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);

            ImageModel model = listModels.get(0);
            content.setText(model.title);
            page.setText("1/" + listModels.size());

            if (listModels.size() > position) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    //----------------------页面枚举事件----------------------------

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is the pager's 0-based index, so the counter adds one; index 2 of 5 reads
        // "3/5".
        ImageModel model = listModels.get(position);
        content.setText(model.title);
        page.setText((position + 1) + "/" + listModels.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pager adapter over the list given at construction, which here is listModels.
     */
    class ImagePageAdapter extends PagerAdapter {
        private List<ImageModel> list;

        private ImagePageAdapter(List<ImageModel> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Reports zero pages while the list is null.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageModel model = list.get(position);
            // Each page is inflated fresh and added to the container; the returned view also
            // serves as the page key that isViewFromObject compares by identity.
            View view = View.inflate(context, R.layout.item_photoimage, null);

            ImageView imageView = view.findViewById(R.id.item_photoimage_iv);

            // Fetched detail pictures carry imgPath and passed models carry imgUrl; whether
            // detailId is empty tells which mode is running.
            GlideBaseUtils.glideBase(context, TextUtils.isEmpty(detailId) ? model.imgUrl : model.imgPath, imageView, true, false, 0);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that the pager no longer keeps.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void getImageData() {
        // Uses the inherited shared parameter map; the detail id is read again from the bundle,
        // defaulting to an empty string.
        mapKeys.put(AppHttpKey.DETAIL_ID, getBundle().getString("detailId", ""));
        mapKeys.put(AppHttpKey.APP_TYPE, "0");
        AppHtlmUtils.showLoadGet(this, "exhibitionHall/getDetail", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isCallback, String strResult) {
                if (isCallback) {
                    if (JsonUtil.isStatus(strResult)) {
                        ExhibitionDetail exhibitionDetail = JsonUtil.jsonDefaluTranClazz(strResult, "detailData", ExhibitionDetail.class);
                        // The pager is set up only when the detail has pictures; otherwise the
                        // screen stays with no pages and no message.
                        if (isRequestList(exhibitionDetail.pictureList)) {
                            listModels.addAll(exhibitionDetail.pictureList);
                            initViewPager();
                        }
                    } else {
                        // A bad status shows the server's own error text, while a failed call
                        // shows a generic service error.
                        showShort(JsonUtil.errorMsg(strResult));
                    }
                } else {
                    showShort(R.string.service_error);
                }
            }
        });
    }

    @Override
    protected void setEvent() {

    }
}
