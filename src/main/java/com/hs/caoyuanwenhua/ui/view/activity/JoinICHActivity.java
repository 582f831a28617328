/*
 * Shows a vertically paged gallery of intangible-heritage images. initData sends one GET for the
 * list, and only a successful, non-empty "homepageZjfyList" result gets an adapter. Each page of
 * that adapter is an inflated image view loaded by URL. The back button closes the screen.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import java.util.List;

import me.kaelaela.verticalviewpager.VerticalViewPager;
import me.kaelaela.verticalviewpager.transforms.ZoomOutTransformer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_join_ich)
public class JoinICHActivity extends BaseActivity {

   @ViewInject(R.id.activity_join_ich_vvp)
    private VerticalViewPager verticalViewPager;


    @Override
    protected void initView(Bundle savedInstanceState) {


    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initData() {

        // mapKeys is the request parameter map shared from the base activity. The request runs
        // without a visible loading message. Any failure is dropped silently, so the pager just
        // stays empty.
        AppHtlmUtils.showLoadGet(this, "intoIntangible/getList", mapKeys, false, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String data) {

                    if (isSuccess) {


                            if (JsonUtil.isStatus(data)) {

                                List<ImageModel> ichList = JsonUtil.jsonDefaluTranClazzs(data, "homepageZjfyList", ImageModel.class);

                                // The adapter and page transformer are attached only here. An
                                // empty or absent list leaves the pager with no adapter at all.
                                if (isRequestList(ichList)) {

                                    verticalViewPager.setAdapter(new VerPagerAdapter(ichList));
                                    verticalViewPager.setPageTransformer(false, new ZoomOutTransformer());
                                    verticalViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

                                }
                            }
                    }
            }
        });
    }

    @Event(R.id.back)
    private void viewOnClick(View v) {
        switch (v.getId()) {

            case R.id.back:

                finish();

                break;

            default:
                break;
        }
    }


    /**
     * Each page object is the inflated view itself. That is why isViewFromObject is a plain
     * identity check and destroyItem can cast the object back to a View.
     */
    class VerPagerAdapter extends PagerAdapter {

        List<ImageModel> ichList;

        public VerPagerAdapter(List<ImageModel> ichList) {
            this.ichList = ichList;
        }

        @Override
        public int getCount() {
            // The count comes straight from the list handed to the constructor. The pager only
            // gets this adapter after the list has passed isRequestList.
            return ichList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is inflated with the application context and no parent. It is added to the
            // container by hand below and then returned as the page key.
            View rootView = View.inflate(QXApplication.getContext(), R.layout.item_join_img, null);
            ImageView vvp_item = rootView.findViewById(R.id.item_img);

            // The image at the same index as the page is loaded through the shared Glide helper.
            GlideBaseUtils.glideBaseNormal(QXApplication.getContext(), Uri.parse(ichList.get(position).imgUrl), vvp_item);
            container.addView(rootView);

            return rootView;
        }


    }
}
