/*
 * Paged two-column grid of items from "tongueTip/getList", with pull-to-refresh and load-more
 * through a SpringView. The SpringView sits inside a BaseViewStateLayout that switches between
 * success, empty and error views. getRequstTypeData picks the page number and requests it. Its
 * callback sets the state view and passes non-empty pages to setModelData, which binds a new
 * adapter on the first page or a forced refresh and appends later pages to the bound list. Tapping
 * an item posts its text as a sticky event and opens FoodDetailActivity.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.recycler.MultiItemTypeAdapter;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.adapter.ICH_Main_Name_Adpter;
import com.hs.caoyuanwenhua.ui.model.BaseModel;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.customer.BaseViewStateLayout;
import com.hs.caoyuanwenhua.ui.view.customer.BaseViewStateLayout.BaseViewState;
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

@ContentView(R.layout.activity_ichfood)
public class ICHFoodActivity extends BaseActivity {
    /**
     * Not injected: recycler and springview are assigned inside obtionView when baseView builds
     * its content.
     */
    RecyclerView recycler;

    int spanCount = 2;//列数
    BaseViewStateLayout baseView;

    @ViewInject(R.id.linear)
    LinearLayout linear;

    SpringView springview;

    /**
     * List held by the adapter; later pages are added to this same object.
     */
    List models;
    ICH_Main_Name_Adpter adapter;

    /**
     * Current page number. It is 1 on the first load and on refresh, rises on load-more, and goes
     * back down when a load-more fails.
     */
    int page_no;
    /**
     * Set by pull-to-refresh. It forces page 1 in the request and makes setModelData rebuild the
     * adapter around the new list, and only setModelData clears it.
     */
    boolean isForce;

    @Override
    protected void initView(Bundle savedInstanceState) {
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_data_list, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View inflate = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                //          初始化参数 Base
                recycler = inflate.findViewById(R.id.recycler);
                springview = inflate.findViewById(R.id.springview);
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        isForce = true;
                        getRequstTypeData(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Load-more is only requested once isRequestList accepts the bound list.
                        // Otherwise the footer is closed here, because no callback would close it.
                        if (isRequestList(models)) {
                            getRequstTypeData(true);
                        } else {
                            showShort(R.string.load_data_empty);
                            springview.onFinishFreshAndLoad();
                        }
                    }
                });
//                设置上拉加载UI
                springview.setFooter(new AliFooter(QXApplication.getContext(), false));
                springview.setHeader(new AliHeader(QXApplication.getContext(), false));

                GridLayoutManager manager = new GridLayoutManager(QXApplication.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);

                return inflate;
            }

            @Override
            public Object obtionData() {
                return null;
            }
        };

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, params);
    }

    @Override
    protected void initData() {
        getRequstTypeData(false);
    }

    /**
     * Page choice: the first load or a refresh gives 1, and a load-more after page 1 gives 2.
     * While isForce is still set, the page is 1 even for a load-more.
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
        mapKeys.put(AppHttpKey.PAGENO, String.valueOf(page_no));
        //每页显示条数
        mapKeys.put(AppHttpKey.PAGE_SIZE, AppHttpKey.LIST_COUNT);

        AppHtlmUtils.Get(this, "tongueTip/getList", mapKeys, new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSucess, String body) {
                // Both spinners are closed first, whatever the outcome of the request.
                springview.onFinishFreshAndLoad();
                if (isSucess) {
                    if (JsonUtil.isStatus(body)) {
                        List<BaseModel> list = JsonUtil.jsonDefaluTranClazzs(body, "tongueTipList", BaseModel.class);
                        if (QXCommonUtil.isRequestList(list)) {

                            // A non-empty page shows the success view before binding. In the else
                            // branches, an empty load-more page only toasts, while an empty first
                            // page shows the empty view.
                            if (isRequestList(list) || isPull) {
                                baseView.setThreadOrState(BaseViewState.STATE_SUCESS);
                                baseView.stateView();
                            } else {
                                baseView.setThreadOrState(BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                                return;
                            }

                            setModelData(isPull, list);
                        } else {
                            if (isPull) {
                                showShort(R.string.load_data_empty);
                            } else {
                                baseView.setThreadOrState(BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            }

                        }
                    } else {
                        //加载更多失败，页码退回，下次仍请求这一页
                        if (isPull) {
                            page_no--;
                        }
                        baseView.setThreadOrState(BaseViewState.STATE_ERROE);
                        baseView.stateView();
                        showShort(R.string.the_server_no_respond);
                    }
                } else {
                    // Same rollback for a transport failure; either kind of failure also switches
                    // the layout to its error state.
                    if (isPull) {
                        page_no--;
                    }
                    baseView.setThreadOrState(BaseViewState.STATE_ERROE);
                    baseView.stateView();
                    showShort(R.string.the_server_no_respond);
                }
            }
        });
    }

    /**
     * On the first non-empty page or a forced refresh, the received list itself becomes
     * this.models and is wrapped by a new adapter. Otherwise the existing adapter is kept.
     */
    private void setModelData(boolean isPull, List<BaseModel> models) {
        if ((adapter == null && isRequestList(models)) || isForce) {

            isForce = false;
            this.models = models;

            adapter = new ICH_Main_Name_Adpter(QXApplication.getContext(), this.models);

            //设置Item点击监听
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Looks the item up in this.models, the same list the adapter displays, so
                    // positions match.
                    BaseModel model = (BaseModel) ICHFoodActivity.this.models.get(position);
                    MessageEvent messageEvent = new MessageEvent(model.toString());
                    // Posted as sticky so the detail screen can still receive it after it starts.
                    EventBus.getDefault().postSticky(messageEvent);
                    openActivity(FoodDetailActivity.class);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);

        }
        // Later pages are appended to the bound list, which grows the existing list instead of
        // replacing it. A page that a pending isForce just made the bound list is not appended to
        // itself.
        if (isPull && isRequestList(this.models) && isRequestList(models) && this.models != models) {
            this.models.addAll(models);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Event(value = {R.id.back})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void setEvent() {

    }
}
