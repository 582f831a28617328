/*
 * Shows a paged list of news items filtered by a row of type tabs. initData starts getTitleData,
 * which loads the tabs, selects the first one, then calls getRequstTypeData and builds the tab row
 * with setTitleData. getRequstTypeData requests one page for the selected tab, and setModelData
 * either rebuilds the list adapter or appends the page to models. Pull-to-refresh, load-more and
 * tab clicks all go back through getRequstTypeData. These steps share the fields page_no, isForce
 * and selectTab, and the inherited mapKeys, so keys put for one request are still present in the
 * next one.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.recycler.CommonAdapter;
import com.app.recycler.MultiItemTypeAdapter;
import com.app.recycler.base.ViewHolder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.adapter.NewsListAdpter;
import com.hs.caoyuanwenhua.ui.model.News;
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

@ContentView(R.layout.activity_news_list)
public class NewsListActivity extends BaseActivity {
    @ViewInject(R.id.linear)
    private LinearLayout linear;

    @ViewInject(R.id.type_recycler)
    private RecyclerView type_recycler;
    /**
     * Container that switches between progress, empty, error and success views; the success view
     * is the SpringView plus list built in obtionView.
     */
    BaseViewStateLayout baseView;
    SpringView springview;
    RecyclerView recycler;
    List<News> models;
    NewsListAdpter adapter;


    List<Tab> titleModels;
    CommonAdapter titleAdapter;
    Tab selectTab;

    /**
     * One-based page number sent as PAGENO: load-more raises it, any other request sets it to 1,
     * and a failed load-more lowers it again.
     */
    int page_no;
    /**
     * Set by pull-to-refresh and tab clicks so the next page is 1 and setModelData rebuilds the
     * adapter; only setModelData clears it, so after a forced request that fails or is empty it is
     * still pending.
     */
    boolean isForce;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The list views are created inside obtionView, so recycler and springview are only set
        // once baseView has asked for its content view.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_data_list, R.mipmap.empty_data) {

            @Override
            public View obtionView() {
                View view = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) view.findViewById(R.id.recycler);
                springview = (SpringView) view.findViewById(R.id.springview);

                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // isForce is set even though the argument false already resets the page,
                        // because setModelData needs it to replace the adapter instead of keeping
                        // the old items.
                        isForce = true;
                        getRequstTypeData(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Load-more runs only when the list already holds items; otherwise a toast
                        // is shown and the footer is closed by hand, since no request will call
                        // onFinishFreshAndLoad.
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
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(linearLayoutManager);
                return view;
            }

            @Override
            public Object obtionData() {
                return null;
            }
        };

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, linearLayoutParams);
    }

    @Override
    protected void initData() {
        getTitleData();
    }

    @Override
    protected void setEvent() {
    }

    /**
     * isPull is true for load-more. For example, with page_no at 3, a load-more asks for page 4,
     * and if that request fails page_no goes back to 3. A refresh or tab click asks for page 1.
     */
    private void getRequstTypeData(boolean isPull) {
        if (isPull) {
            page_no++;
        } else {
            page_no = 1;
        }

        if (isForce) {
            page_no = 1;
        }

        // APP_TYPE is only written when a tab is selected; without one, the value from an earlier
        // request stays in mapKeys.
        if (selectTab != null) {
            mapKeys.put(AppHttpKey.APP_TYPE, selectTab.type);
        }

        mapKeys.put(AppHttpKey.PAGENO, String.valueOf(page_no));
        mapKeys.put(AppHttpKey.PAGE_SIZE, AppHttpKey.LIST_COUNT);

        AppHtlmUtils.Get(this, "extractInformation/getList", mapKeys, new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String result) {
                // The refresh header and footer are closed first, so every outcome below leaves
                // SpringView idle.
                springview.onFinishFreshAndLoad();
                if (isSuccess) {
                    if (JsonUtil.isStatus(result)) {
                        List<News> mActivityModels = JsonUtil.jsonDefaluTranClazzs(result, "activityReportList", News.class);
                        List<News> mTheNewsModels = JsonUtil.jsonDefaluTranClazzs(result, "newsDynamicsList", News.class);
                        // The response may fill either list. A non-empty newsDynamicsList replaces
                        // a non-empty activityReportList, and when both are empty mModels stays
                        // null.
                        List<News> mModels = null;
                        if (isRequestList(mActivityModels)) {
                            mModels = mActivityModels;
                        }
                        if (isRequestList(mTheNewsModels)) {
                            mModels = mTheNewsModels;
                        }

                        if (QXCommonUtil.isRequestList(mModels)) {
                            // A first page with nothing in it shows the empty state instead of an
                            // empty list.
                            if (!isRequestList(mModels) && !isPull) {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                                return;
                            }

                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setModelData(isPull, mModels);
                        } else {
                            // An empty load-more page only shows a toast and keeps the items
                            // already listed; an empty first page shows the empty state.
                            if (isPull) {
                                showShort(R.string.load_data_empty);
                            } else {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            }
                        }
                    } else {
                        // Undo the page advance so the next load-more asks for the same page
                        // again.
                        if (isPull)
                            page_no--;
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                        showShort(R.string.the_server_no_respond);
                    }
                } else {
                    if (isPull)
                        page_no--;
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                    showShort(R.string.the_server_no_respond);
                }
            }
        });
    }

    private void setModelData(boolean isPull, List<News> mModels) {
        // A new adapter is made for the first non-empty page or after a refresh or tab change.
        // models is then the same list object as mModels, which is why the append below checks
        // models != mModels.
        if ((adapter == null && isRequestList(mModels)) || isForce) {
            isForce = false;
            models = mModels;
            // The adapter is told whether the selected tab's type is "HDBB".
            boolean isReport = selectTab != null && "HDBB".equals(selectTab.type);
            adapter = new NewsListAdpter(QXApplication.getContext(), models, isReport);

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The tapped item is serialized to JSON and posted as a sticky MessageEvent,
                    // so the detail screen can still receive it when it registers with EventBus
                    // after it opens.
                    News news = models.get(position);
                    MessageEvent msg = new MessageEvent(JsonUtil.serialize(news));
                    EventBus.getDefault().postSticky(msg);

                    openActivity(AppProjectDetailActivity.class);

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }

        // Appends in place into models, the list given to the adapter, only on load-more when both
        // lists have items and a pending isForce did not just make this page models.
        if (isPull && isRequestList(models) && isRequestList(mModels) && models != mModels) {
            models.addAll(mModels);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取标题控件数据
     */
    private void getTitleData() {
        // The tab list is fetched before any news. The news request is only started from this
        // callback, after a tab has been chosen.
        AppHtlmUtils.Get(this, "extractInformation/getSelectCondition", mapKeys, new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String result) {
                if (isSuccess) {
                    if (JsonUtil.isStatus(result)) {
                        titleModels = JsonUtil.jsonDefaluTranClazzs(result, "typeList", Tab.class);
                        if (QXCommonUtil.isRequestList(titleModels)) {
                            // The first tab starts out selected. It becomes selectTab, the tab
                            // whose type goes into APP_TYPE.
                            selectTab = titleModels.get(0);
                            selectTab.isSelect = true;

                            // The page request is started before the tab row is built. The success
                            // state is shown right away, and the list callback later changes it to
                            // empty or error if needed.
                            getRequstTypeData(false);
                            setTitleData();
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                        } else {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        }
                    } else {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    }
                } else {
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                    showShort(R.string.the_server_no_respond);
                }
            }
        });
    }

    /**
     * 设置标题栏内容
     */
    private void setTitleData() {
        if (titleModels == null) return;
        titleAdapter = new CommonAdapter<Tab>(QXApplication.getContext(), R.layout.item_activity_news_title, titleModels) {
            @Override
            protected void convert(ViewHolder holder, Tab tab, int position) {
                holder.setText(R.id.item_activity_title, tab.title);
                // The selected tab is drawn in orange. Every item except the last shows its
                // divider.
                holder.setTextColorRes(R.id.item_activity_title, tab.isSelect ? R.color.app_orange : R.color.text_main);
                holder.setVisible(R.id.item_divide, !(holder.getLayoutPosition() == getItemCount() - 1));
            }
        };
        // The span count equals the number of tabs, so all tabs share one row in equal widths. For
        // example, 4 tabs give 4 columns.
        type_recycler.setLayoutManager(new GridLayoutManager(this, titleAdapter.getItemCount()));
        titleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Tab tab = titleModels.get(position);
                // Tapping the tab that is already selected does nothing. Otherwise the selection
                // moves, the progress view is shown, and page 1 of the new type is forced.
                if (tab.isSelect) return;
                selectTab.isSelect = false;
                tab.isSelect = true;

                selectTab = tab;
                titleAdapter.notifyDataSetChanged();

                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_PROGRESS);
                baseView.stateView();

                isForce = true;
                getRequstTypeData(false);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        type_recycler.setAdapter(titleAdapter);
    }

    /**
     * The back button closes the screen.
     */
    @Event({R.id.back})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
