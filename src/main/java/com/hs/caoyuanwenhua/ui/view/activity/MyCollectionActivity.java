/*
 * Shows the user's saved items: a horizontal strip of collection types above a two-column, paged
 * grid of the items saved under the selected type. The grid lives inside a BaseViewStateLayout,
 * whose obtionView builds the pull-to-refresh grid and whose obtionData calls getTitleData on the
 * UI thread. getTitleData loads the types, selects the first one and calls getRequstTypeData. That
 * method pages through the selected type and hands each page to setModelData, which builds or
 * extends the adapter. The callbacks share selectTab, page_no, models and isForce; setting isForce
 * makes the next request start at page 1 and rebuild the adapter, as happens after a refresh, a
 * tab switch or a deletion.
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
import com.hs.caoyuanwenhua.ui.adapter.MyCollectionContentAdpter;
import com.hs.caoyuanwenhua.ui.adapter.TitlerTypeAdpter;
import com.hs.caoyuanwenhua.ui.model.Collection;
import com.hs.caoyuanwenhua.ui.model.Tab;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.customer.BaseViewStateLayout;
import com.hs.caoyuanwenhua.ui.view.customer.BaseViewStateLayout.BaseViewState;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.TranClassUtils;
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

@ContentView(R.layout.activity_my_collection)
public class MyCollectionActivity extends BaseActivity {

    /**
     * Horizontal tab strip for the collection types, filled in getTitleData.
     */
    @ViewInject(R.id.activity_mycollection_ryl)
    private RecyclerView activity_mycollection_ryl;

    /**
     * Container that receives the state layout at full size.
     */
    @ViewInject(R.id.linear)
    private LinearLayout linear;

    /**
     * springview and recycler are created in obtionView, so they stay null until the state layout
     * builds its content view.
     */
    private SpringView springview;

    private RecyclerView recycler;
    BaseViewStateLayout baseView;
    MyCollectionContentAdpter adapter;

    /**
     * The highlighted tab, whose type is sent with every page request; null until the types load.
     */
    Tab selectTab;
    /**
     * The list the grid adapter was built with; pulled pages are appended to it.
     */
    List models;
    int spanCount = 2;
    /**
     * 1-based number of the last requested page.
     */
    int page_no;
    /**
     * Set by a refresh, a tab switch or a deletion; getRequstTypeData reads it to reset the page,
     * and setModelData clears it after rebuilding.
     */
    boolean isForce;

    @Override
    protected void setEvent() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The string and image passed here are the ones shown in the STATE_EMPTY state.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_collection, R.mipmap.empty_collection) {
            @Override
            public View obtionView() {
                View view = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) view.findViewById(R.id.recycler);
                springview = (SpringView) view.findViewById(R.id.springview);
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // isForce makes the reload both start at page 1 and replace the adapter.
                        isForce = true;
                        getRequstTypeData(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Loading more needs a list already shown; otherwise no request is made,
                        // so no callback would stop the spinner and it is stopped here.
                        if (isRequestList(models))
                            getRequstTypeData(true);
                        else {
                            showShort(R.string.load_data_empty);
                            springview.onFinishFreshAndLoad();
                        }
                    }
                });
                springview.setFooter(new AliFooter(QXApplication.getContext(), false));
                springview.setHeader(new AliHeader(QXApplication.getContext(), false));
                // Two columns, taken from spanCount.
                GridLayoutManager manager = new GridLayoutManager(QXApplication.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);
                return view;
            }

            @Override
            public Object obtionData() {
                // 首次加载和"重新加载"都从这里请求
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getTitleData();
                    }
                });
                return null;
            }
        };

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, params);
    }

    @Override
    protected void initData() {
    }

    private void getTitleData() {
        // Fetches the types with no parameters; an empty list puts the whole page into the empty
        // state, and a failed answer into the error state.
        AppHtlmUtils.showLoadGet(this, "personalCollect/getSelectCollection", null, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String jsonData) {
                if (isSuccess) {
                    if (JsonUtil.isStatus(jsonData)) {
                        List list = JsonUtil.jsonDefaluTranClazzs(jsonData, "typeList", Tab.class);
                        if (QXCommonUtil.isRequestList(list)) {
                            // The first type is selected by default and marked, so the strip
                            // highlights it, and its first page is requested before the strip is
                            // set up.
                            selectTab = (Tab) list.get(0);
                            selectTab.isSelect = true;
                            getRequstTypeData(false);
                            TitlerTypeAdpter titleAdapter = new TitlerTypeAdpter(QXApplication.getContext(), list);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
                            activity_mycollection_ryl.setLayoutManager(layoutManager);
                            titleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                                    Tab tab = titleAdapter.getDatas().get(position);
                                    // A tap on the already selected tab is ignored; any other tab
                                    // takes the mark, the progress state is shown and page 1 of
                                    // the new type is loaded.
                                    if (tab.isSelect)
                                        return;
                                    else {
                                        selectTab.isSelect = false;
                                        tab.isSelect = true;
                                        selectTab = tab;
                                        titleAdapter.notifyDataSetChanged();
                                        baseView.setThreadOrState(BaseViewState.STATE_PROGRESS);
                                        baseView.stateView();
                                        isForce = true;
                                        getRequstTypeData(false);
                                    }
                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                                    return false;
                                }
                            });
                            activity_mycollection_ryl.setAdapter(titleAdapter);
                            // This success state covers the tab strip; the grid's state is set
                            // again when the page request answers.
                            baseView.setThreadOrState(BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                        } else {
                            baseView.setThreadOrState(BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        }
                    } else {
                        baseView.setThreadOrState(BaseViewState.STATE_ERROE);
                        baseView.stateView();
                        showShort(R.string.the_server_no_respond);
                    }
                } else {
                    baseView.setThreadOrState(BaseViewState.STATE_ERROE);
                    baseView.stateView();
                    showShort(R.string.the_server_no_respond);
                }
            }
        });

    }

    private void getRequstTypeData(boolean isPull) {
        // No request is made until a tab is selected.
        if (selectTab == null)
            return;
        // Example: after the first load page_no is 1, each load-more raises it to 2, 3 and so on,
        // and a plain load sets it back to 1; a pending isForce forces 1 even for a pull.
        if (isPull)
            page_no++;
        else
            page_no = 1;
        if (isForce)
            page_no = 1;

        // mapKeys is the map shared with the delete request; each put replaces that key's previous
        // value.
        mapKeys.put(AppHttpKey.APP_TYPE, selectTab.type);
        mapKeys.put(AppHttpKey.PAGENO, String.valueOf(page_no));
        mapKeys.put(AppHttpKey.PAGE_SIZE, AppHttpKey.LIST_COUNT);
        AppHtlmUtils.Get(this, "personalCollect/getMyCollection", mapKeys, new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String jsonData) {
                // The spinner stops first, whatever the outcome.
                springview.onFinishFreshAndLoad();
                if (isSuccess) {
                    if (JsonUtil.isStatus(jsonData)) {
                        List list = JsonUtil.jsonDefaluTranClazzs(jsonData, "collectionData", Collection.class);
                        if (QXCommonUtil.isRequestList(list)) {
                            // A non-empty page switches to the content state and goes to
                            // setModelData.
                            if (isRequestList(list) || isPull) {
                                baseView.setThreadOrState(BaseViewState.STATE_SUCESS);
                                baseView.stateView();
                                setModelData(isPull, list);
                            } else {
                                baseView.setThreadOrState(BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            }
                        } else {
                            // An empty page after a pull only shows a toast and keeps the list on
                            // screen; an empty first page shows the empty state.
                            if (isPull)
                                showShort(R.string.load_data_empty);
                            else {
                                baseView.setThreadOrState(BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            }
                        }
                    } else {
                        // A failed pull undoes its increment, so after page 3 fails page_no is
                        // back to 2 and the next load-more asks for 3 again.
                        if (isPull)
                            page_no--;
                        baseView.setThreadOrState(BaseViewState.STATE_ERROE);
                        baseView.stateView();
                        showShort(R.string.the_server_no_respond);
                    }
                } else {
                    if (isPull)
                        page_no--;
                    baseView.setThreadOrState(BaseViewState.STATE_ERROE);
                    baseView.stateView();
                    showShort(R.string.the_server_no_respond);
                }
            }
        });
    }

    /**
     * Builds a new adapter when none exists yet or isForce is set, and otherwise reuses the
     * current one.
     */
    private void setModelData(boolean isPull, List<Collection> models) {
        if ((adapter == null && isRequestList(models)) || isForce) {
            // Cleared here, so only the first page after a refresh, tab switch or deletion
            // replaces the adapter; getRequstTypeData has already read it when resetting the page.
            isForce = false;
            this.models = models;
            adapter = new MyCollectionContentAdpter(QXApplication.getContext(), this.models);
            adapter.setOnItemDeleteCollection(new MyCollectionContentAdpter.OnItemDeleteCollection() {
                @Override
                public void itemClicl(Collection collection) {
                    if (collection != null) {
                        // The item id and favour type of the collection to delete are sent in the
                        // shared mapKeys.
                        mapKeys.put(AppHttpKey.DETAIL_ID, collection.detailId);
                        mapKeys.put(AppHttpKey.FAVOUR_TYPE, collection.favourType);
                        AppHtlmUtils.Post(MyCollectionActivity.this, "personalCollect/deleteCollection", mapKeys, new AppHtlmUtils.OnAppHttpListener() {
                            @Override
                            public void onAppHttpState(boolean isSuccess, String jsonData) {
                                if (isSuccess) {
                                    // Success is checked with isStatusTwo here; on success the
                                    // first page is reloaded with isForce, otherwise the server's
                                    // error text is shown.
                                    if (JsonUtil.isStatusTwo(jsonData)) {
                                        showShort(R.string.delete_collection);
                                        isForce = true;
                                        getRequstTypeData(false);
                                    } else
                                        showShort(JsonUtil.errorMsg(jsonData));
                                } else
                                    showShort(R.string.service_error);
                            }
                        });
                    }
                }
            });
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    if (selectTab == null)
                        return;
                    // Read from this.models, the list handed to the adapter when it was built.
                    Collection collection = (Collection) MyCollectionActivity.this.models.get(position);
                    // The target screen is chosen from favourType and type. The collection's
                    // toString text is posted as a sticky event, which EventBus keeps and delivers
                    // to a subscriber that registers later, such as the screen opened next.
                    Class clazz = TranClassUtils.tranClassActiy(collection.favourType, collection.type);
                    MessageEvent messageEvent = new MessageEvent(collection.toString());
                    EventBus.getDefault().postSticky(messageEvent);
                    openActivity(clazz);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }
        // Pulled pages are appended only when a list already exists, the new page is non-empty and
        // a pending isForce did not just make this page that list.
        if (isPull && isRequestList(this.models) && isRequestList(models) && this.models != models)
            this.models.addAll(models);
        // Refreshes the grid both after a rebuild and after an append.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Event({R.id.back})
    private void viewOnClick(View view) {
        // Only the back button is bound to this handler.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
