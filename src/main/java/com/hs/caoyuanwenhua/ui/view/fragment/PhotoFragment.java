/*
 * Shows a two-column grid of photo and recording entries with pull-to-refresh and load-more, fed
 * page by page from flickerExplore/getList through LoadDataHelper. Gestures call loadData, and the
 * helper answers through the CallBack methods, which replace or append adapter data and stop the
 * SmartRefreshLayout animation. Tapping an entry posts it as a sticky EventBus event and opens a
 * detail screen for a result; a RESULT_OK return reloads.
 */
package com.hs.caoyuanwenhua.ui.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.config.ApplicationConfig;
import com.hs.caoyuanwenhua.ui.adapter.BaseRecyclerAdapter;
import com.hs.caoyuanwenhua.ui.adapter.ICH_Photo_Main_Adpter;
import com.hs.caoyuanwenhua.ui.model.Live;
import com.hs.caoyuanwenhua.ui.model.PageListModel;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseFragment;
import com.hs.caoyuanwenhua.ui.view.activity.PhotoImgDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RecordingPlayerScrollSwitchActivity;
import com.hs.caoyuanwenhua.utils.network.LoadDataHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 照片tab
 */
@ContentView(R.layout.fragment_project)
public class PhotoFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        BaseRecyclerAdapter.OnItemClickListener, LoadDataHelper.CallBack {

    private ICH_Photo_Main_Adpter adpter;

    @ViewInject(R.id.fragment_photo_smartRefresh)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.fragment_photo_rylv)
    private RecyclerView recyclerView;

    private LoadDataHelper loadDataHelper;

    public static PhotoFragment newInstance() {
        Bundle args = new Bundle();
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(View root) {
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        adpter = new ICH_Photo_Main_Adpter(mActivity);
        adpter.setOnItemClickListener(this);
        recyclerView.setAdapter(adpter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so RESULT_OK from any request triggers a reload, not
        // just the request code 100 sent by onItemClick.
        if (Activity.RESULT_OK == resultCode){
            onRefresh(null);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The helper only exists from here on, so onRefresh and onLoadMore must not run before
        // initData. The onRefresh(null) that follows loads the first page right away.
        loadDataHelper = new LoadDataHelper(mActivity, ApplicationConfig.SERVER_URL + "flickerExplore/getList",
                null, this);
        onRefresh(null);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The argument is never read, so the null passed from initData and onActivityResult does
        // no harm. 1 is the value used for a refresh, and onLoadMore below passes 2.
        loadDataHelper.loadData(1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadDataHelper.loadData(2);
    }

    @Override
    public void onItemClick(int position, Object item) {
        // EventBus 粘性事件发送
        MessageEvent messageEvent = new MessageEvent(item.toString());
        // A sticky post keeps the event stored, so the activity started below can receive it once
        // it registers, even though it does not exist yet at post time.
        EventBus.getDefault().postSticky(messageEvent);

        Class clzz ; // "1" 录像，其余为照片
        // The cast assumes every clicked item is a Live. A type of "1" opens the recording player,
        // and any other value, including null, opens the photo detail screen.
        if ("1".equals(((Live)item).type)){
            clzz = RecordingPlayerScrollSwitchActivity.class;
        }else {
            clzz = PhotoImgDetailActivity.class;
        }

        // Request code 100 brings the result back to onActivityResult above.
        startActivityForResult(new Intent(getActivity(), clzz), 100);
    }

    @Override
    public void onNoMoreData() {
        mActivity.showShort("没有更多数据了");
    }

    @Override
    public void onRefreshData(PageListModel listModel) {
        // A refresh replaces the adapter's rows with the new page, while onAddData below appends
        // the next page.
        adpter.refreshDatas(listModel.getFlickerExploreList());
    }

    @Override
    public void onAddData(PageListModel listModel) {
        adpter.addDatas(listModel.getFlickerExploreList());
    }

    @Override
    public void onFinishRefresh() {
        smartRefreshLayout.finishRefresh();//传入false表示刷新失败
    }

    @Override
    public void onFinishLoadMore() {
        smartRefreshLayout.finishLoadMore();//传入false表示刷新失败
    }
}
