/*
 * Shows one exhibition hall's introduction followed by its videos, and plays a tapped video in the
 * player on the same screen. The hall arrives as JSON in a sticky EventBus MessageEvent, so an
 * event posted before this screen registered is still delivered on registration. That event starts
 * a detail request, whose reply builds a list with the detail first and the videos or an
 * empty-state item after it. onDestroy releases all players and unregisters from EventBus.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.recycler.MultiItemTypeAdapter;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.adapter.VideoVisitAdapter;
import com.hs.caoyuanwenhua.ui.model.Empty;
import com.hs.caoyuanwenhua.ui.model.ExhibitionDetail;
import com.hs.caoyuanwenhua.ui.model.Museum;
import com.hs.caoyuanwenhua.ui.model.VideoModel;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 展厅展览（视频）：展览介绍和视频列表，点视频播放
 */
@ContentView(R.layout.activity_video_visit)
public class VideoVisitActivity extends BaseActivity {

    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.act_recycler)
    RecyclerView act_recycler;
    @ViewInject(R.id.video_player)
    StandardGSYVideoPlayer video_player;

    @Override
    protected void initView(Bundle savedInstanceState) {
        act_recycler.setLayoutManager(new LinearLayoutManager(this));
        // Registering a sticky subscriber delivers any pending MessageEvent right away, so the
        // recycler's layout manager is set first.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void initData() {
    }

    @Subscribe(sticky = true)
    public void Event(MessageEvent message) {
        // message.msg is parsed as a Museum; only its detailId is used, sent together with
        // APP_TYPE "1".
        Museum museum = JsonUtil.requestJSONClazz(message.msg, Museum.class);
        mapKeys.put(AppHttpKey.DETAIL_ID, museum.detailId);
        mapKeys.put(AppHttpKey.APP_TYPE, "1");
        AppHtlmUtils.showLoadGet(this, "exhibitionHall/getDetail", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean appState, String jsonStr) {
                if (!appState) {
                    showShort(R.string.service_error);
                } else if (!JsonUtil.isStatus(jsonStr)) {
                    showShort(JsonUtil.errorMsg(jsonStr));
                } else {
                    ExhibitionDetail detail = JsonUtil.jsonDefaluTranClazz(jsonStr, "detailData", ExhibitionDetail.class);
                    List<VideoModel> videos = JsonUtil.jsonDefaluTranClazzs(jsonStr, "videoList", VideoModel.class);
                    showList(detail, videos);
                }
            }
        });
    }

    private void showList(ExhibitionDetail detail, List<VideoModel> videos) {
        // Without a detail nothing is shown, not even the empty-state item.
        if (detail == null) {
            return;
        }
        back.setText(setAttributeText(detail.title));
        List<Object> list = new ArrayList<>();
        // The detail is always item 0, so the adapter sees mixed types: ExhibitionDetail, then
        // VideoModel entries or one Empty.
        list.add(detail);
        if (isRequestList(videos)) {
            list.addAll(videos);
        } else {
            // A null or empty video list shows a single Empty item with the no-data text and
            // image.
            list.add(new Empty(R.string.empty_data_list, R.mipmap.empty_data));
        }
        final VideoVisitAdapter adapter = new VideoVisitAdapter(this, list);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Object item = adapter.getDatas().get(position);
                // Only video rows respond; taps on the detail or the Empty item do nothing.
                if (item instanceof VideoModel) {
                    VideoModel video = (VideoModel) item;
                    video_player.setVisibility(View.VISIBLE);
                    // The player stays hidden until the first tap; each tap sets up the new URL
                    // with its title and starts playback again.
                    video_player.setUp(video.videoPath, true, video.title);
                    video_player.startPlayLogic();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        act_recycler.setAdapter(adapter);
    }

    @Event(R.id.back)
    private void onBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every GSY player so playback stops once the screen is gone.
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }
}
