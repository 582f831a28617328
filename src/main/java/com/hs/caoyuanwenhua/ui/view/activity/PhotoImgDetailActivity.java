/*
 * Shows the detail of one photo entry: its text and a three-column grid of images. After initView
 * registers with EventBus, a sticky MessageEvent carrying the entry as JSON is delivered to Event.
 * Event stores location and detailId and calls getNetWork, which requests the detail and stores it
 * in model. setDataDetails then fills the text and the grid from model. onDestroy unregisters from
 * EventBus.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.recycler.CommonAdapter;
import com.app.recycler.MultiItemTypeAdapter;
import com.app.recycler.base.ViewHolder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.ui.model.Museum;
import com.hs.caoyuanwenhua.ui.model.PhotoImgDetail;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 摄影详情
 */
@ContentView(R.layout.activity_photo_img_detail)
public class PhotoImgDetailActivity extends BaseActivity {
    @ViewInject(R.id.acr_author_detail)
    TextView acr_author_detail;
    @ViewInject(R.id.act_recycler)
    RecyclerView act_recycler;
    /**
     * Number of grid columns. For example, 7 images fill rows of 3, 3 and 1.
     */
    int spanCount = 3;
    PhotoImgDetail model;
    String location;
    String detailId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Because the subscription is sticky, registering here also delivers the last posted
        // MessageEvent at once, which starts the detail request.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void Event(MessageEvent msg) {
        // The JSON in msg.msg is read as a Museum, and only its location and detailId are used.
        Museum museum = JsonUtil.requestJSONClazz(msg.msg, Museum.class);
        location = museum.location;
        detailId = museum.detailId;
        getNetWork(museum.detailId);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    private void getNetWork(String id) {
        // LOCATION is only added when isRequestStr accepts it; otherwise any value already in
        // mapKeys from an earlier request stays.
        if (isRequestStr(location)) {
            mapKeys.put(AppHttpKey.LOCATION, location);
        }

        mapKeys.put(AppHttpKey.DETAIL_ID, id);

        AppHtlmUtils.showLoadGet(this, "flickerExplore/getDetail", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String result) {
                if (isSuccess) {
                    if (JsonUtil.isStatus(result)) {
                        // The entry is read from the "flickerDetail" field. A null result makes
                        // setDataDetails do nothing.
                        model = JsonUtil.jsonDefaluTranClazz(result, "flickerDetail", PhotoImgDetail.class);
                        setDataDetails();
                    } else {
                        // A failed status shows the server's error message. A failed request shows
                        // a generic service error.
                        showShort(JsonUtil.errorMsg(result));
                    }
                } else {
                    showShort(R.string.service_error);
                }
            }
        });
    }

    private void setDataDetails() {
        if (model == null) return;
        // The content is parsed as HTML and flattened to plain text. For example, "<p>A&amp;B</p>"
        // becomes "A&B". setAttributeText is applied both before parsing and to the plain result.
        String content = setAttributeText(model.content);
        content = Html.fromHtml(content).toString();
        acr_author_detail.setText(setAttributeText(content));

        // The image grid is only built when imgList has items; otherwise act_recycler keeps no
        // adapter.
        final List<ImageModel> imgs = model.imgList;
        if (isRequestList(imgs)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(QXApplication.getContext(), spanCount, LinearLayoutManager.VERTICAL, false);
            act_recycler.setLayoutManager(gridLayoutManager);
            CommonAdapter<ImageModel> adapter = new CommonAdapter<ImageModel>(QXApplication.getContext(), R.layout.item_photo_detail_img, imgs) {
                @Override
                protected void convert(ViewHolder holder, ImageModel model, int position) {
                    holder.setImage(R.id.item_img, model.imgUrl, true, true, 0);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The viewer gets the whole image list plus the tapped position, so it can
                    // page through every image starting from that one.
                    ImageVpActivity.launcher(PhotoImgDetailActivity.this, imgs, position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            act_recycler.setAdapter(adapter);
        }
    }

    @Event({R.id.back})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister is only called on an instance that was actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
