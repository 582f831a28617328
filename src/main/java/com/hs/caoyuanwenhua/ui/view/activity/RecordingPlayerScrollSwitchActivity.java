/*
 * Shows recorded video items as a vertical list that pages one item at a time, and adds items
 * fetched from the server as the user reaches either end. A sticky MessageEvent supplies the
 * starting item id and location. getNetWork fetches that item with its previous and next
 * neighbours, and the first reply fills the adapter with all three before refresh2Play(true)
 * scrolls to the starting item. Each time scrolling settles, refresh2Play starts the snapped
 * item's video after releasing all players, records its id and position, and at either end of the
 * list requests that end item again to add its neighbour. isSwitch2Upper carries the direction
 * passed to the adapter with each added item, and the scroll handler, the pull listeners and the
 * network reply all read and write it.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.adapter.RecordingPlayerPageAdapter;
import com.hs.caoyuanwenhua.ui.model.HtmlShareInfo;
import com.hs.caoyuanwenhua.ui.model.Live;
import com.hs.caoyuanwenhua.ui.model.PhotoImgDetail;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.shard.ShareOtherUtils;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 录制影像播放滑动切换
 */
@ContentView(R.layout.activity_recording_player_scroll_switch)
public class RecordingPlayerScrollSwitchActivity extends BaseActivity implements RecordingPlayerPageAdapter.OnShareButtonClicked {
    @ViewInject(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private RecordingPlayerPageAdapter mRecordingPlayerPageAdapter;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;

    /**
     * Adapter position of the item last handled by refresh2Play. It starts at -1, so the first
     * settled page always counts as a change and starts playback.
     */
    private int currentPosition = -1;

    // 影像坐标
    String location;
    // 影像id
    String detailId;
    String favourType;

    // 前一个、后一个影像id
    private String preDetailId;
    /**
     * Neighbour ids the server reported beyond the loaded range. Both are set from the first
     * reply; after that only the side being extended is updated. An empty value makes the pull
     * listeners show a toast instead of sending a request.
     */
    private String nextDetailId;

    /**
     * 用于定位
     */
    private String mCurrentDetailId;

    /**
     * 是否由上向下切换
     */
    private boolean isSwitch2Upper = false;

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    public void onBackPressed() {
        // Every exit returns RESULT_OK to the caller, including the back button in the layout,
        // which routes here.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // If a sticky MessageEvent has been posted, EventBus delivers it on registration, and that
        // delivery sends the first request.
        EventBus.getDefault().register(this);

        mRecordingPlayerPageAdapter = new RecordingPlayerPageAdapter(this);

        mRecordingPlayerPageAdapter.setOnShareButtonClicked(this);

        layoutManager = new LinearLayoutManager(RecordingPlayerScrollSwitchActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mRecordingPlayerPageAdapter);

        // 按页吸附，每次只停在一个影像上
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        // Both pull gestures stay off until refresh2Play or loadCacheData2RefreshCurrentPosition
        // turns them on at the first or last item.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isSwitch2Upper = true;
                // isSwitch2Upper is set before the request so that getNetWork captures the upward
                // direction and the reply adds the previous item.
                if (TextUtils.isEmpty(preDetailId)) {
                    Toast.makeText(getApplicationContext(), "已经到顶了", Toast.LENGTH_SHORT).show();
                    mSmartRefreshLayout.finishRefresh();
                } else {
                    getNetWork(preDetailId, false);
                }
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isSwitch2Upper = false;
                if (TextUtils.isEmpty(nextDetailId)) {
                    Toast.makeText(getApplicationContext(), "已经到底了", Toast.LENGTH_SHORT).show();
                    mSmartRefreshLayout.finishLoadMore();
                } else {
                    getNetWork(nextDetailId, false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Only the idle state is handled: once a fling settles on a page, refresh2Play
                    // checks whether the snapped item changed.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        refresh2Play(false);
                        break;
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Closes the share panel on rotation or any other handled configuration change.
        // mShareAction stays null until onShared has run.
        if(mShareAction != null){
            mShareAction.close();
        }
    }

    /**
     * 刷新视频
     *
     * @param isByParam 是否是由外部传递的参数
     */
    private void refresh2Play(boolean isByParam) {// 刷新入口
        // For the initial load the list first scrolls to the requested item. Example: items pre,
        // target and next give targetPosition 1, so the list jumps there and refresh2Play(false)
        // runs 200 ms later. Position 0 (no previous item) or -1 (id not found) falls through and
        // is handled here with isByParam still true.
        if(isByParam) {
            //如果是外部初始传值进入，则需要滑动到指定位置
            int targetPosition = mRecordingPlayerPageAdapter.getDataListPositionById(detailId);
            if(targetPosition > 0){
                mRecyclerView.scrollToPosition(targetPosition);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh2Play(false);
                    }
                }, 200);
                return;
            }
        }
        // 下拉刷新、上拉加载状态初始化
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);

        // 找到当前的Item
        View view = snapHelper.findSnapView(layoutManager);
        // The snapped child is the page now on screen, and its adapter position drives every
        // decision below.
        int position = mRecyclerView.getChildAdapterPosition(view);

        /*
          两个判断：
          * 1、如果index没有变化，则说明未发生切换，保持当前播放不动
          * 2、如果index发生变化了，则说明切换了，需要释放之前的视频，重新开启当前视频
         */
        if (currentPosition != position) {
            // 释放掉之前的 GSYVideoPlayer
            GSYVideoManager.releaseAllVideos();

            // The new page's video starts 200 ms after the release, using the view captured above.
            // It starts only if that view's holder is a MyViewHolder.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 页面已销毁（播放器已全部释放）时不再开始播放
                    if (isDestroyed()) {
                        return;
                    }
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
                    if (viewHolder instanceof RecordingPlayerPageAdapter.MyViewHolder) {
                        ((RecordingPlayerPageAdapter.MyViewHolder) viewHolder).startVideo();
                    }
                }
            }, 200);
        }

        // 如果外部传值指向第一位，则此时是上划集合
        if(isByParam && position == 0){
            // The direction comes from the move. A move from currentPosition 3 to position 2 gives
            // true, and a move from 1 to 2 gives false. Landing on 0 during the initial load
            // forces upward.
            isSwitch2Upper = true;
        } else {
            isSwitch2Upper = currentPosition > position;
        }

        // 是否集合到头或者到尾，保证翻到头还可以翻
        if(position == 0 || position == mRecordingPlayerPageAdapter.getItemCount() - 1) {
            PhotoImgDetail lastImgDetail = mRecordingPlayerPageAdapter.getItemByIndex(position);

            // At either end, the end item's id is requested again to bring in its neighbour on the
            // side chosen just above. The initial load skips this because its reply already
            // carried both neighbours.
            if(!isByParam && null != lastImgDetail && !TextUtils.isEmpty(lastImgDetail.detailId)) {
                getNetWork(lastImgDetail.detailId, false);
            }
        }

        // In a one-item list, position 0 is also the last index, so both pulls are enabled.
        if(position == 0){  // 第一个才显示顶部
            mSmartRefreshLayout.setEnableRefresh(true);
        }
        if(position == mRecordingPlayerPageAdapter.getItemCount() - 1){  // 最后一个才显示底部
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        // else 中间的都禁止头尾

        PhotoImgDetail imgDetail = mRecordingPlayerPageAdapter.getItemByIndex(position);
        // mCurrentDetailId records the shown item by id. After items are inserted before it and
        // positions shift, loadCacheData2RefreshCurrentPosition uses it to find that item again.
        if(null != imgDetail){
            mCurrentDetailId = imgDetail.detailId;
        } else {
            mCurrentDetailId = null;
        }
        currentPosition = position;
    }

    /**
     * 非外部传值时允许上/下拉
     */
    private void enableRefreshLoadByList(boolean isByParam) {
        // Turns on both pull gestures unless the call belongs to the initial load driven by the
        // passed-in parameters.
        if(!isByParam){
            mSmartRefreshLayout.setEnableRefresh(true);
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * 获取当前选中的ViewHolder
     */
    private RecordingPlayerPageAdapter.MyViewHolder getCurrentViewHolder() {
        // 找到当前的Item
        View view = snapHelper.findSnapView(layoutManager);
        // Null when no page is laid out yet, for example before the first reply has filled the
        // adapter. The lifecycle callers then skip the player call.
        if (view == null) {
            return null;
        }

        RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
        if (viewHolder instanceof RecordingPlayerPageAdapter.MyViewHolder) {
            return ((RecordingPlayerPageAdapter.MyViewHolder) viewHolder);
        }
        return null;
    }

    /**
     * 获取坐标点
     *
     * @param msg
     */
    @Subscribe(sticky = true)
    public void Event(MessageEvent msg) {
        // The event's msg is JSON parsed into a Live. Its location is used by every later request,
        // and the first request for its detailId is sent with forceRefresh true.
        Live live = JsonUtil.requestJSONClazz(msg.msg, Live.class);
        location = live.location;
        detailId = live.detailId;
        favourType = live.favourType;
        // 发起网络调用获取数据列表并跳转到指定影像
        getNetWork(detailId, true);
    }

    @Event(R.id.back)
    private void back(View v) {
        onBackPressed();
    }

    /**
     * 获取网络数据
     */
    private void getNetWork(String id, boolean forceRefresh) {
        // location is added only when isRequestStr accepts it. The detail id is always set to the
        // requested id.
        if (isRequestStr(location)) {
            //防止location为空
            mapKeys.put(AppHttpKey.LOCATION, location);
        }
        mapKeys.put(AppHttpKey.DETAIL_ID, id);
        // 请求时的翻页方向，回复到达前滑动会改写 isSwitch2Upper
        final boolean switch2Upper = isSwitch2Upper;
        AppHtlmUtils.showLoadGet(this, "flickerExplore/getDetail",
                mapKeys, forceRefresh, "", new AppHtlmUtils.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isSuccess, String json) {
                        // Both indicators are finished on every reply, success or failure, so a
                        // pending pull never keeps spinning.
                        mSmartRefreshLayout.finishLoadMore();
                        mSmartRefreshLayout.finishRefresh();

                        if (isSuccess) {
                            if (JsonUtil.isStatus(json)) {
                                PhotoImgDetail preDetailBean = JsonUtil
                                        .jsonDefaluTranClazz(json, "preDetailBean", PhotoImgDetail.class);
                                PhotoImgDetail detailBean = JsonUtil
                                        .jsonDefaluTranClazz(json, "flickerDetail", PhotoImgDetail.class);
                                PhotoImgDetail nextDetailBean = JsonUtil
                                        .jsonDefaluTranClazz(json, "nextDetailBean", PhotoImgDetail.class);
                                // If the main item comes back without an id, the requested id is
                                // filled in so that getDataListPositionById can still find it.
                                if (TextUtils.isEmpty(detailBean.detailId)) {
                                    detailBean.detailId = id;
                                }
                                // 没有加载过数据时，一次加入前、当前、后三项
                                boolean isNotLoadData = mRecordingPlayerPageAdapter.getListDataCount() <= 0;
                                if(isNotLoadData){
                                    addItem(preDetailBean);
                                    addItem(detailBean);
                                    addItem(nextDetailBean);
                                    // Both neighbour ids are taken only from this first reply;
                                    // later replies update just one side.
                                    preDetailId = null == preDetailBean ? null : preDetailBean.detailId;
                                    nextDetailId = null == nextDetailBean ? null : nextDetailBean.detailId;
                                    // The initial jump is delayed so that the three new items are
                                    // laid out before refresh2Play(true) looks up the snap view.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refresh2Play(true);
                                        }
                                    }, 200);
                                } else {
                                    // addItem reads the field rather than a parameter, so the
                                    // direction captured at request time has to be put back before
                                    // adding.
                                    isSwitch2Upper = switch2Upper;
                                    if(isSwitch2Upper){
                                        preDetailId = null == preDetailBean ? null : preDetailBean.detailId;
                                        addItem(preDetailBean);
                                    } else {
                                        nextDetailId = null == nextDetailBean ? null : nextDetailBean.detailId;
                                        addItem(nextDetailBean);
                                    }
                                    // The neighbour is added first and then the main item, both
                                    // with the same direction flag. The list is then repositioned
                                    // on mCurrentDetailId, because an insert above the shown item
                                    // shifts positions.
                                    addItem(detailBean);
                                    loadCacheData2RefreshCurrentPosition();
                                }
                            } else {
                                showShort(JsonUtil.errorMsg(json));
                            }
                        } else {
                            showShort(R.string.service_error);
                        }
                    }
                });
    }

    private void loadCacheData2RefreshCurrentPosition(){
        // 根据当前影像id定位position
        currentPosition = mRecordingPlayerPageAdapter.getDataListPositionById(mCurrentDetailId);
        // Example: the shown item was at 0 and a previous item is inserted above it, so its
        // position becomes 1. Scrolling to 1 keeps the same item on screen. -1 means the id was
        // not found, and no scroll is made.
        if(-1 != currentPosition) {
            mRecyclerView.scrollToPosition(currentPosition);
        }
        // These pull states follow the same rule as refresh2Play: refresh only at index 0, and
        // load-more only at the last index by getListDataCount.
        if (currentPosition == 0) {
            mSmartRefreshLayout.setEnableRefresh(true);
        } else {
            mSmartRefreshLayout.setEnableRefresh(false);
        }
        if (currentPosition == mRecordingPlayerPageAdapter.getListDataCount() - 1) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * 将影像数据添加到集合
     */
    private void addItem(PhotoImgDetail detailBean) {
        // Guards against calls made before initView has created the adapter.
        if (null == mRecordingPlayerPageAdapter) {
            return;
        }
        // isSwitch2Upper is passed to addItemDiff as it stands, so each caller must set the field
        // before calling addItem.
        mRecordingPlayerPageAdapter.addItemDiff(detailBean, isSwitch2Upper);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Pause and resume reach only the snapped page's holder. Other pages were released by
        // releaseAllVideos when the page changed.
        RecordingPlayerPageAdapter.MyViewHolder myViewHolder = getCurrentViewHolder();
        if (null == myViewHolder) {
            return;
        }
        myViewHolder.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordingPlayerPageAdapter.MyViewHolder myViewHolder = getCurrentViewHolder();
        if (null == myViewHolder) {
            return;
        }
        myViewHolder.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // All players are released first. The delayed start in refresh2Play checks isDestroyed, so
        // it will not start a video after this.
        GSYVideoManager.releaseAllVideos();

        RecordingPlayerPageAdapter.MyViewHolder myViewHolder = getCurrentViewHolder();
        if (null != myViewHolder) {
            // 视频结束
            myViewHolder.onDestroy();
        }

        // Guarded so that unregister runs only if registration in initView took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Holds the share panel opened last so that onConfigurationChanged can close it.
     */
    ShareAction mShareAction;

    @Override
    public void onShared(final HtmlShareInfo.DataBean bean) {
        if(null != bean){
            // A null bean opens nothing and leaves any previous mShareAction in place.
            mShareAction = ShareOtherUtils.shareTool(this, bean.getUrl(), bean.getTitle(), bean.getContent(), bean.getIcon());
            mShareAction.open();
        }
    }
}
