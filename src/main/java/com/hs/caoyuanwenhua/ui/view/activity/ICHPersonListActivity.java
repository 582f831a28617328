/*
 * Lists the people of one selected category in a two-column grid with pull-to-refresh and
 * load-more. initData first requests the category list. On success the first category is marked
 * selected, its first page is requested, and a horizontal tab strip is built where tapping another
 * tab resets to page 1 and reloads. Each list request uses selectTab, page_no and isForce, and its
 * response sets the BaseViewStateLayout state (progress, success, empty or error) and passes rows
 * to setModelData, which either rebuilds the adapter or appends to models. Tapping a row posts the
 * model's string as a sticky MessageEvent and opens AppProjectDetailActivity.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;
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

@ContentView(R.layout.activity_ichperson_list)
public class ICHPersonListActivity extends BaseActivity {

    /**
     * The 1-based page of the current category. Refresh and tab changes reset it to 1; load-more
     * increments it and decrements it again when that load fails.
     */
    int page_no;
    /**
     * Set by pull-to-refresh and by tab clicks. It makes the next request start at page 1 and
     * makes setModelData replace the list and adapter, which is also where it is cleared.
     */
    boolean isForce;
    @ViewInject(R.id.activity_title_ryl)
    RecyclerView activity_title_ryl;
    @ViewInject(R.id.linear)
    LinearLayout linear;

    /**
     * Rows shown by the adapter. Load-more appends into this same list, and item clicks read from
     * it by position.
     */
    List models;
    ICH_Main_Name_Adpter adapter;
    BaseViewStateLayout baseView;
    /**
     * recycler and springview are only assigned inside obtionView, and both the list response and
     * the load-more handler use them.
     */
    RecyclerView recycler;
    SpringView springview;
    int spanCount = 2;
    Tab selectTab;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Holds the grid inside a state-switching layout. obtionData returns null because the rows
        // arrive through getRequstTypeData rather than from the layout.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_data_list, R.mipmap.empty_data) {

            @Override
            public View obtionView() {
                View view = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                //recycler has been include in layout.
                recycler = (RecyclerView) view.findViewById(R.id.recycler);
                springview = (SpringView) view.findViewById(R.id.springview);
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        isForce = true;
                        getRequstTypeData(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Load-more only sends a request when the inherited check accepts the rows
                        // already shown. Otherwise it shows a toast and ends the footer animation
                        // itself, since no response will arrive to end it.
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
                // Vertical grid of spanCount columns, so items are laid out two per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(QXApplication.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(gridLayoutManager);
                return view;
            }

            @Override
            public Object obtionData() {
                return null;
            }
        };
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, linearParams);
    }

    @Override
    protected void initData() {
        //初始化类型Title
        getTitleData();
    }

    private void getTitleData() {

        AppHtlmUtils.showLoadGet(this, "inheritorsClassic/getSelectCondition", null, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean state, String json) {
                if (state) {
                    if (JsonUtil.isStatus(json)) {
                        List<Tab> titlerList = JsonUtil.jsonDefaluTranClazzs(json, "typeList", Tab.class);
                        // With no categories there is nothing to list, so the state layout goes
                        // straight to empty and no list request is made.
                        if (QXCommonUtil.isRequestList(titlerList)) {
                            // The first category starts selected, and its isSelect flag lets the
                            // tab adapter highlight it. selectTab must be set before
                            // getRequstTypeData runs, because that method returns early while
                            // selectTab is null.
                            selectTab = titlerList.get(0);
                            selectTab.isSelect = true;
                            //获取完类型,获取他的列表
                            getRequstTypeData(false);
                            TitlerTypeAdpter titlerTypeAdpter = new TitlerTypeAdpter(QXApplication.getContext(), titlerList);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
                            activity_title_ryl.setLayoutManager(linearLayoutManager);
                            titlerTypeAdpter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    Tab selectClickTitler = titlerTypeAdpter.getDatas().get(position);
                                    // Re-tapping the selected tab does nothing. Otherwise the flag
                                    // moves to the new tab, the strip redraws, the progress state
                                    // shows, and isForce makes the reload replace the old
                                    // category's rows.
                                    if (selectClickTitler.isSelect) {
                                        return;
                                    }
                                    selectTab.isSelect = false;
                                    selectClickTitler.isSelect = true;
                                    selectTab = selectClickTitler;
                                    titlerTypeAdpter.notifyDataSetChanged();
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
                            activity_title_ryl.setAdapter(titlerTypeAdpter);
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                        } else {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        }
                    } else {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();

                        showShort(R.string.the_server_no_respond);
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
     * 通过类型获取他的列表.
     */
    private void getRequstTypeData(final boolean isPull) {
        // Nothing is requested until getTitleData has chosen a category.
        if (selectTab == null) {
            return;
        }
        // Page arithmetic, e.g. while page 2 is shown: load-more sends 3, a plain request sends 1,
        // and a pending isForce overrides either case to 1.
        if (isPull) {
            page_no++;
        } else {
            page_no = 1;
        }
        if (isForce) {
            page_no = 1;
        }
        // mapKeys comes from the base class and is reused by every request, so these puts
        // overwrite the previous category and page.
        mapKeys.put(AppHttpKey.APP_TYPE, selectTab.type);
        mapKeys.put(AppHttpKey.PAGENO, String.valueOf(page_no));
        mapKeys.put(AppHttpKey.PAGE_SIZE, AppHttpKey.LIST_COUNT);
        AppHtlmUtils.Get(this, "inheritorsClassic/getList", mapKeys, new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean state, String json) {
                // Ends the header or footer animation on every response, success or failure,
                // before the state is decided.
                springview.onFinishFreshAndLoad();
                if (state) {
                    if (JsonUtil.isStatus(json)) {
                        List<BaseModel> pageList = JsonUtil.jsonDefaluTranClazzs(json, "inheritorsList", BaseModel.class);
                        if (QXCommonUtil.isRequestList(pageList)) {
                            // A first page that passes the util check but fails the inherited
                            // isRequestList shows the empty state and stops. On load-more, the
                            // same rows still go on to setModelData.
                            if (!isRequestList(pageList)) {
                                if (!isPull) {
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                    baseView.stateView();
                                    return;
                                }
                            }
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setModelData(isPull, pageList);
                        } else {
                            // An empty load-more page only shows a toast and keeps the rows
                            // already shown, while an empty first page switches to the empty
                            // state.
                            if (isPull) {
                                showShort(R.string.load_data_empty);
                            } else {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            }
                        }
                    } else {
                        //加载更多失败，页码退回，下次仍请求这一页
                        if (isPull) {
                            page_no--;
                        }
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                        showShort(R.string.the_server_no_respond);
                    }
                } else {
                    // Same rollback as for a bad status: a failed load-more returns page_no to the
                    // page last shown, e.g. from 4 back to 3.
                    if (isPull) {
                        page_no--;
                    }
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                    showShort(R.string.the_server_no_respond);
                }
            }
        });

    }


    private void setModelData(boolean isPull, List<BaseModel> pageList) {
        // && binds tighter than ||. The adapter is therefore rebuilt either when none exists yet
        // and the page passes the check, or whenever isForce is set, whatever the page holds.
        if (adapter == null && isRequestList(pageList) || isForce) {
            isForce = false;
            models = pageList;
            adapter = new ICH_Main_Name_Adpter(QXApplication.getContext(), models);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Reads the models field at click time, so after a rebuild it indexes the new
                    // list.
                    BaseModel model = (BaseModel) models.get(position);
                    MessageEvent messageEvent = new MessageEvent(model.toString());
                    // Posted as sticky so the detail screen, which starts after the post, can
                    // still receive the model once it subscribes.
                    EventBus.getDefault().postSticky(messageEvent);
                    openActivity(AppProjectDetailActivity.class);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }

        // Load-more appends to the list the adapter already holds, unless a pending isForce just
        // made this page that list. A non-pull result that skips the rebuild branch only triggers a
        // redraw.
        if (isPull && isRequestList(models) && isRequestList(pageList) && models != pageList) {
            models.addAll(pageList);
        }
        // adapter stays null when the first page fails the check without isForce, so the redraw is
        // guarded.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Event({R.id.back})
    private void viewOnClick(View view) {
        // The back button closes this screen.
        if (view.getId() == R.id.back) {
            this.finish();
        }
    }

    @Override
    protected void setEvent() {

    }
}
