/*
 * Shows a video detail page. The item arrives as a sticky EventBus MessageEvent holding JSON,
 * which is parsed into location, detailId and favourType. Those values set the initial like and
 * collection state and drive a GET to flickerExplore/getDetail. The flickerDetail object in the
 * response fills the author, content, like count and avatar, then sets up the GSY player. Like and
 * collection taps reuse detailId and favourType. Lifecycle callbacks pause, resume and release the
 * player, and onDestroy removes the EventBus registration.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.Live;
import com.hs.caoyuanwenhua.ui.model.PhotoImgDetail;
import com.hs.caoyuanwenhua.ui.model.VideoDetail;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.AppCollectionOrFabulousUtils;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recording_player)
public class RecordingPlayerActivity extends BaseActivity {
    @ViewInject(R.id.activity_recording_player)
    private StandardGSYVideoPlayer videoPlayer;

    @ViewInject(R.id.img_user_name)
    private TextView img_user_name;

    @ViewInject(R.id.live_thumb_icon)
    private ImageView live_thumb_icon;

    @ViewInject(R.id.act_fabulous)
    private TextView act_fabulous;
    @ViewInject(R.id.act_fabulous_num)
    private TextView act_fabulous_num;

    @ViewInject(R.id.act_collection)
    private TextView act_collection;

    @ViewInject(R.id.live_thumb_title)
    private TextView live_thumb_title;

    private OrientationUtils orientationUtils;

    /**
     * Filled only by the sticky event handler; getNetWork and the like and collection handlers
     * read them.
     */
    String location, detailId,favourType;

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registering here makes EventBus deliver any MessageEvent already posted as sticky right
        // away, which starts the whole load.
        EventBus.getDefault().register(this);
    }

    /**
     * Because the subscription is sticky, the last posted MessageEvent reaches this handler on
     * registration, even if it was posted before this activity existed.
     */
    @Subscribe(sticky = true)
    public void Event(MessageEvent messageEvent) {
        Live live = JsonUtil.requestJSONClazz(messageEvent.msg, Live.class);
        location = live.location;
        detailId = live.detailId;
        favourType = live.favourType;
        /**
         * 初始化收藏和点赞
         * */
        AppHtlmUtils.setCollecFabulousDiection(this,detailId,favourType,act_collection,act_fabulous,4,4,
                R.mipmap.inherit_collection,R.mipmap.inherit_collection_selection,
                R.mipmap.inherit_fabulous,R.mipmap.inherit_fabulous_select);
        getNetWork(detailId);
    }

    /**
     * 初始化数据
     */
    private void getNetWork(String detailId) {
        // Location is sent only when isRequestStr accepts it, while the detail id is always added
        // to the shared mapKeys.
        if (isRequestStr(location)) {
            mapKeys.put(AppHttpKey.LOCATION, location);
        }
        mapKeys.put(AppHttpKey.DETAIL_ID, detailId);
        AppHtlmUtils.showLoadGet(this, "flickerExplore/getDetail", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {

            @Override
            public void onAppHttpState(boolean isSuccess, String result) {
                if (isSuccess) {
                    // Transport success and the response's status are checked separately. A
                    // transport failure shows the generic service error, and a bad status shows
                    // the server's own message.
                    if (JsonUtil.isStatus(result)) {
                        PhotoImgDetail topic = JsonUtil.jsonDefaluTranClazz(result, "flickerDetail", PhotoImgDetail.class);
                        initPlayer(topic);
                    } else {
                        showShort(JsonUtil.errorMsg(result));
                    }
                } else {
                    showShort(R.string.service_error);
                }
            }
        });
    }

    private void initPlayer(PhotoImgDetail photoImgDetail) {
        // Nothing is shown if no detail was parsed. The header fields are filled even when there
        // is no video data, but the player is set up only when there is.
        if (photoImgDetail == null)
            return;
        VideoDetail videoDetail = photoImgDetail.videoData;
        act_fabulous_num.setText(setAttributeText(photoImgDetail.praiseNum));
        img_user_name.setText(setAttributeText(photoImgDetail.userName));
        live_thumb_title.setText(setAttributeText(photoImgDetail.content));
        live_thumb_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        GlideBaseUtils.glideHead(this, photoImgDetail.headPhoto, live_thumb_icon, false, true, 15);

        if (videoDetail == null)
            return;
        String videoUrl = videoDetail.videoUrl;
        // Caches the stream while it plays; an empty title is passed.
        boolean cacheWithPlay = true;
        videoPlayer.setUp(videoUrl, cacheWithPlay, "");
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        // The fullscreen button is hidden, but its listener still rotates the screen through
        // orientationUtils, and onBackPressed triggers it with performClick.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Event({R.id.act_collection, R.id.act_fabulous, R.id.act_fabulous_num})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.act_fabulous:
            case R.id.act_fabulous_num:
                AppCollectionOrFabulousUtils.appFabulousUtil(this,detailId,favourType,
                        R.mipmap.inherit_fabulous_select,R.mipmap.inherit_fabulous,4,act_fabulous,
                        true,false,act_fabulous_num);
                break;
            case R.id.act_collection:
                AppCollectionOrFabulousUtils.appCollectionUtil(this,detailId,favourType,
                        R.mipmap.inherit_collection_selection,R.mipmap.inherit_collection,
                        4,act_collection);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by the manager, then the orientation listener, then the
        // EventBus registration.
        GSYVideoManager.releaseAllVideos();
        // orientationUtils is created only in initPlayer, so it stays null when no video data
        // arrived.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back first rotates back through the fullscreen button's click. Only in
        // portrait does it clear the player callbacks and leave.
        if (orientationUtils != null && orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
