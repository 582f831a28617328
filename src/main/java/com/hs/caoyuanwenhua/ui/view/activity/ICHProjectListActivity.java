/*
 * Shows a two-column grid of projects grouped by type. It first fetches the type list from
 * project/getSelectCondition, marks the first type selected and lists that type's projects from
 * project/getList, one page at a time. The type strip, the pull-to-refresh/load-more container and
 * the grid sit inside a multi-state layout that switches between progress, content, empty and
 * error views as responses arrive. The fields selectTab, page_no, isForce and models are shared by
 * the request callback and setModelData; together they decide which page is requested and whether
 * the grid is rebuilt or appended to. Tapping a project posts its toString text as a sticky
 * MessageEvent and then opens the detail screen.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.recycler.MultiItemTypeAdapter;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.adapter.ICH_Main_Name_Adpter;
import com.hs.caoyuanwenhua.ui.adapter.TitlerTypeAdpter;
import com.hs.caoyuanwenhua.ui.model.BaseModel;
import com.hs.caoyuanwenhua.ui.model.Tab;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.customer.BaseViewStateLayout;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description 项目列表
 */
@ContentView(R.layout.activity_ichproject_list)
public class ICHProjectListActivity extends BaseActivity {
    /**
     * Horizontal strip of type tabs; it gets its layout manager and adapter only after the type
     * list has loaded.
     */
    @ViewInject(R.id.activity_title_ryl)
    RecyclerView activity_title_ryl;
    /**
     * Host container that receives baseView, sized to fill its whole area.
     */
    @ViewInject(R.id.linear)
    LinearLayout linear;

    /**
     * Multi-state wrapper whose content view, built in obtionView, holds springview and recycler;
     * each response picks one state with setThreadOrState and then calls stateView to apply it.
     */
    BaseViewStateLayout baseView;
    /**
     * Assigned only inside obtionView, as is springview below, so both stay null until the state
     * layout builds its content view.
     */
    RecyclerView recycler;
    SpringView springview;
    /**
     * Set by pull-to-refresh and by switching type. It forces the next request to page 1 and makes
     * setModelData build a new adapter, which is the only place it is cleared.
     */
    boolean isForce;

    /**
     * The tab whose isSelect flag this screen set; its type value goes with every list request,
     * and while it is null list requests are skipped.
     */
    Tab selectTab;

    ICH_Main_Name_Adpter adapter;

    /**
     * Column count for the grid layout manager.
     */
    int spanCount = 2;

    /**
     * List backing the current grid adapter: on a rebuild it is the new first page's list object,
     * later pages are added into it, and item clicks index into it.
     */
    List models;
    /**
     * Page number last requested: 1 after a refresh or type switch, one higher per load-more, and
     * one lower again when that load-more fails.
     */
    int page_no;

    @Override
    protected void initView(Bundle savedInstanceState) {
        //创建多状态布局
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_data_list, R.mipmap.empty_data) {
            // Builds the content view shown in the success state: the spring container with its
            // refresh listeners and the grid.
            @Override
            public View obtionView() {
                View view = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);

                recycler = view.findViewById(R.id.recycler);
                springview = view.findViewById(R.id.springview);

                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // Marked as forced, so the request starts at page 1 and setModelData
                        // replaces the adapter instead of appending.
                        isForce = true;
                        getRequstTypeData(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Loads more only when BaseActivity.isRequestList accepts the current
                        // list; otherwise no request is made, so the spinner is finished here and
                        // a toast is shown.
                        if (isRequestList(models)) {
                            getRequstTypeData(true);
                        } else {
                            showShort(R.string.load_data_empty);
                            springview.onFinishFreshAndLoad();
                        }
                    }
                });

                springview.setFooter(new AliFooter(QXApplication.getContext(), false));
                springview.setHeader(new AliHeader(QXApplication.getContext(), false));

                // Vertical grid spanCount columns wide, so two projects per row.
                GridLayoutManager manager = new GridLayoutManager(QXApplication.getContext(), spanCount,
                        RecyclerView.VERTICAL, false);
                recycler.setLayoutManager(manager);

                return view;
            }

            @Override
            public Object obtionData() {
                // No data is supplied through the state layout; rows arrive through
                // getRequstTypeData.
                return null;
            }
        };
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions so the state views fill linear.
        linear.addView(baseView, lp);
    }

    @Override
    protected void initData() {
        // Only the types are fetched here; the first project page is requested once they arrive.
        getTitleData();
    }

    private void getTitleData() {
        // Every outcome ends with a state change on baseView: success when types arrive, empty
        // when the list is rejected, and error plus a toast for a bad status or a failed call.
        AppHtlmUtils.showLoadGet(this, "project/getSelectCondition", null, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isCallback, String strResult) {
                if (isCallback) {
                    if (JsonUtil.isStatus(strResult)) {
                        List list = JsonUtil.jsonDefaluTranClazzs(strResult, "typeList", Tab.class);
                        if (QXCommonUtil.isRequestList(list)) {
                            // The first type starts selected, and its first page is requested
                            // before the strip is even wired up.
                            selectTab = (Tab) list.get(0);
                            selectTab.isSelect = true;

                            getRequstTypeData(false);

                            TitlerTypeAdpter titleAdapter = new TitlerTypeAdpter(QXApplication.getContext(), list);
                            LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
                            activity_title_ryl.setLayoutManager(manager);

                            titleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                                    // Tapping the type that is already selected does nothing, so
                                    // no duplicate request is sent.
                                    final Tab tab = titleAdapter.getDatas().get(position);
                                    if (tab.isSelect) {
                                        return;
                                    }
                                    // Moves the flag from the old tab to the tapped one, so after
                                    // notifyDataSetChanged the old tab is drawn unselected and the
                                    // new one selected.
                                    selectTab.isSelect = false;
                                    tab.isSelect = true;
                                    selectTab = tab;
                                    titleAdapter.notifyDataSetChanged();
                                    //点击则显示进度布局
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_PROGRESS);
                                    baseView.stateView();
                                    // Forced so the new type loads from page 1 and replaces the
                                    // previous type's grid rather than extending it.
                                    isForce = true;
                                    getRequstTypeData(false);
                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    return false;
                                }
                            });
                            activity_title_ryl.setAdapter(titleAdapter);
                            //重置布局
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();

                        } else {
                            //显示空布局
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        }
                    } else {
                        //显示基础错误界面同时弹出错误提示
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                        showShort(R.string.the_server_no_respond);
                    }
                } else {
                    //显示基础错误界面同时弹出错误提示
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                    showShort(R.string.the_server_no_respond);
                }
            }
        });
    }

    /**
     * 获取指定类型数据
     */
    private void getRequstTypeData(final boolean isPull) {
        // Without a selected type there is nothing to filter by (for example, a pull before the
        // type list has arrived), so no request is sent.
        if (selectTab == null) return;

        // Example: page_no is 3, so a load-more makes it 4 and a refresh makes it 1; isForce
        // overrides both to 1, so a load-more fired while a forced reload is pending also restarts
        // at page 1.
        if (isPull) {
            page_no++;
        } else {
            page_no = 1;
        }
        if (isForce) {
            page_no = 1;
        }
        // mapKeys is the inherited parameter map; these puts overwrite the type, page number and
        // page size left by the previous request.
        mapKeys.put(AppHttpKey.APP_TYPE, selectTab.type);
        mapKeys.put(AppHttpKey.PAGENO, String.valueOf(page_no));
        mapKeys.put(AppHttpKey.PAGE_SIZE, AppHttpKey.LIST_COUNT);
        AppHtlmUtils.Get(this, "project/getList", mapKeys, new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isCallback, String strResult) {
                //隐藏下拉/加载
                springview.onFinishFreshAndLoad();
                if (isCallback) {
                    if (JsonUtil.isStatus(strResult)) {

                        // This local list shadows the models field; the field is changed only in
                        // setModelData.
                        List models = JsonUtil.jsonDefaluTranClazzs(strResult, "projectJpList", BaseModel.class);
                        if (QXCommonUtil.isRequestList(models)) {
                            // A page that passed the first check goes to the grid when
                            // BaseActivity.isRequestList also accepts it or when loading more;
                            // otherwise the empty state is shown.
                            if (isRequestList(models) || isPull) {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                                baseView.stateView();
                                //设置数据
                                setModelData(isPull, models);
                            } else {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            }
                        } else {
                            // An empty first page shows the empty view; an empty later page keeps
                            // the rows already shown and only shows a toast.
                            if (!isPull) {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            } else {
                                showShort(R.string.no_move_data);
                            }
                        }
                    } else {
                        //加载更多失败，页码退回，下次仍请求这一页
                        if (isPull) page_no--;
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                        showShort(R.string.the_server_no_respond);
                    }
                } else {
                    // Same page rollback and error state when the call itself fails.
                    if (isPull) page_no--;
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                    showShort(R.string.the_server_no_respond);
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setModelData(boolean isPull, List<BaseModel> models) {
        // Evaluates as (adapter == null && isRequestList(models)) || isForce: a first usable page,
        // or any forced reload, builds a new adapter over this page's list.
        if (adapter == null && isRequestList(models) || isForce) {
            isForce = false;
            this.models = models;
            adapter = new ICH_Main_Name_Adpter(QXApplication.getContext(), this.models);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                    // Reads the tapped row from the field, the list the adapter was built on and
                    // the one later pages are added into.
                    BaseModel baseModel = (BaseModel) ICHProjectListActivity.this.models.get(position);

                    MessageEvent event = new MessageEvent(baseModel.toString());
                    // Posted sticky, so a subscriber that registers after this call, as a newly
                    // opened screen would, still receives it.
                    EventBus.getDefault().postSticky(event);

                    openActivity(AppProjectDetailActivity.class);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }
        //通知加入数据（强制刷新时这一页已替换列表，不再追加到它自己）
        if (isPull && isRequestList(this.models) && isRequestList(models) && this.models != models) {
            this.models.addAll(models);
        }
        // The adapter can still be null here if no page has yet passed the rebuild check.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 视图点击事件
     *
     * @param v
     */
    @Event({R.id.back})
    private void onClick(View v) {
        // Bound to the back button through the xUtils @Event annotation; it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void setEvent() {

    }
}
