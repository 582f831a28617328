/*
 * Shows a paged list of campaigns loaded from the server's activity/getList endpoint, with
 * pull-to-refresh and load-more. The refresh layout's gestures call into a LoadDataHelper, which
 * was given this activity as its CallBack. A refreshed page replaces the adapter's data and a
 * further page is appended. The finish callbacks end the refresh or load-more state. Tapping an
 * item hands it to the detail screen through a sticky event.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.config.ApplicationConfig;
import com.hs.caoyuanwenhua.ui.adapter.BaseRecyclerAdapter;
import com.hs.caoyuanwenhua.ui.adapter.ICH_Activity_Main_Adpter;
import com.hs.caoyuanwenhua.ui.model.PageListModel;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.network.LoadDataHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_campaign_list)
public class CampaignListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener,
        View.OnClickListener, LoadDataHelper.CallBack, BaseRecyclerAdapter.OnItemClickListener {

    @ViewInject(R.id.activity_campaign_rylv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.activity_campaign_refresh)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.activity_campaign_back)
    private TextView back;
    private ICH_Activity_Main_Adpter adpter;

    /**
     * Created in initData; onRefresh and onLoadMore both dereference it, so neither may run before
     * initData.
     */
    private LoadDataHelper loadDataHelper;

    @Override
    protected void initView(Bundle savedInstanceState) {

        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        back.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        adpter=new ICH_Activity_Main_Adpter(CampaignListActivity.this);
        // The activity itself receives item taps, through onItemClick below.
        adpter.setOnItemClickListener(CampaignListActivity.this);
        recyclerView.setAdapter(adpter);

    }
    @Override
    protected void initData() {
        loadDataHelper=new LoadDataHelper(this,ApplicationConfig.SERVER_URL + "activity/getList",null,this);
        // Starts the first load directly; onRefresh never reads its RefreshLayout argument, so
        // passing null here is harmless.
        onRefresh(null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The load-more path passes 2 to the helper, while refresh passes 1; results come back
        // through the CallBack methods below.
        loadDataHelper.loadData(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadDataHelper.loadData(1);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onNoMoreData() {
        showShort("没有更多数据了");
    }

    /**
     * Replaces everything shown with the activity list of the returned page.
     */
    @Override
    public void onRefreshData(PageListModel page) {
        adpter.refreshDatas(page.getActivityList());
    }

    /**
     * Appends the next page's activity list after the items already shown.
     */
    @Override
    public void onAddData(PageListModel page) {
        adpter.addDatas(page.getActivityList());
    }

    @Override
    public void onFinishRefresh() {
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onFinishLoadMore() {
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(int position, Object model) {
        // The item's toString form becomes the payload, so the receiving screen gets text rather
        // than the object.
        MessageEvent event = new MessageEvent(model.toString());
        // Posted sticky so the event stays available to a subscriber that registers after
        // CampaignDetailActivity starts.
        EventBus.getDefault().postSticky(event);
        openActivity(CampaignDetailActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
