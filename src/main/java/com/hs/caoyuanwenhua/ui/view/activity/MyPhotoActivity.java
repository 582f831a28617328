/*
 * Shows the user's uploaded items (Live models) in a two-column grid, paged with pull-to-refresh
 * and load-more. It uses the same state-layout flow as the message list: obtionView builds the
 * SpringView and grid, getRequstTypeData fetches "flickerExploreList" from
 * personalFlicker/getFlicker for page_no, and setModelData builds or refreshes the adapter.
 * isForce makes the next response restart at page 1 with a new adapter. A tap marks the item's
 * location as "1" and posts its toString text as a sticky MessageEvent. It then opens
 * RecordingPlayerScrollSwitchActivity for type "1" and PhotoImgDetailActivity otherwise. The
 * adapter's delete callback posts personalFlicker/deleteFlicker and reloads on success.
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
import com.hs.caoyuanwenhua.ui.adapter.MyPhotoAdapter;
import com.hs.caoyuanwenhua.ui.model.Live;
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

@ContentView(R.layout.activity_my_photo)
public class MyPhotoActivity extends BaseActivity {
    /**
     * Assigned in obtionView; null before the state layout builds its content view.
     */
    RecyclerView recycler;
    SpringView springview;
    MyPhotoAdapter adapter;
    /**
     * 1-based page number; every non-pull request resets it to 1.
     */
    int page_no;
    boolean isForce;

    BaseViewStateLayout baseView;
    @ViewInject(R.id.linear)
    LinearLayout linear;


    @Override
    protected void initView(Bundle savedInstanceState) {
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_photo_list, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View view = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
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
                        // Without items there is nothing to page past, and no request will stop
                        // the spinner, so it is stopped here.
                        if (BaseActivity.isRequestList(models)) {
                            getRequstTypeData(true);
                        } else {
                            showShort(R.string.load_data_empty);
                            springview.onFinishFreshAndLoad();
                        }

                    }
                });
                springview.setFooter(new AliFooter(QXApplication.getContext(), false));
                springview.setHeader(new AliHeader(QXApplication.getContext(), false));
                // spanCount is a field initializer, so it is already 2 when this runs from
                // initView.
                GridLayoutManager layoutManager = new GridLayoutManager(QXApplication.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(layoutManager);
                return view;
            }

            @Override
            public Object obtionData() {
//                联网获取是数据
                QXCommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        getRequstTypeData(false);
                    }
                });

                return null;
            }

        };

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, params);
    }

    int spanCount = 2;

    /**
     * Same paging rules as the message list: a pull moves page_no from n to n+1, otherwise it is
     * set to 1, and a pending isForce always forces page 1. This request goes through showLoadGet
     * rather than Get.
     */
    private void getRequstTypeData(final boolean isPull) {
        if (isPull) {
            page_no++;
        } else {
            page_no = 1;
        }
        if (isForce)
            page_no = 1;

        mapKeys.put(AppHttpKey.PAGENO, String.valueOf(page_no));
        mapKeys.put(AppHttpKey.PAGE_SIZE, AppHttpKey.LIST_COUNT);

        AppHtlmUtils.showLoadGet(this, "personalFlicker/getFlicker", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String response) {
                // Stops the refresh or load-more spinner before any branch, so every outcome ends
                // it.
                springview.onFinishFreshAndLoad();
                if (isSuccess) {
                    if (JsonUtil.isStatus(response)) {
                        List<Live> models = JsonUtil.jsonDefaluTranClazzs(response, "flickerExploreList", Live.class);
                        if (QXCommonUtil.isRequestList(models)) {
                            // A first page that passes QXCommonUtil.isRequestList but fails
                            // BaseActivity.isRequestList shows the empty state. Any other such
                            // page is displayed and merged by setModelData.
                            if (!BaseActivity.isRequestList(models) && !isPull) {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            } else {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                                baseView.stateView();
                                setModelData(isPull, models);
                            }
                        } else {
                            if (isPull) {
                                showShort(R.string.load_data_empty);
                            } else {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            }
                        }
                    } else {
                        // A failed load-more steps page_no back, so a failed request for page 3
                        // leaves it at 2 and the next pull retries page 3.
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

    @Override
    protected void initData() {

    }


    /**
     * Shared with the adapter, so appended pages appear after notifyDataSetChanged.
     */
    List<Live> models;

    private void setModelData(boolean isPull, List<Live> data) {
        // A new adapter is built for the first non-empty page or after any isForce trigger
        // (refresh, delete). The item and delete listeners are attached to each new adapter.
        if ((adapter == null && isRequestList(data)) || isForce) {
            isForce = false;
            models = data;
            adapter = new MyPhotoAdapter(this, models);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Live model = models.get(position);
                    String app_type = model.type;
                    // Sets location on the list item itself before it is turned into text, so the
                    // item in models keeps the change.
                    model.location = "1";
                    // The whole item travels as whatever Live.toString produces; the opened screen
                    // receives it as a sticky event.
                    MessageEvent messageEvent = new MessageEvent(model.toString());
                    EventBus.getDefault().postSticky(messageEvent);
                    Class openTo;
                    // Type "1" opens the recording player; any other type, including null, opens
                    // the image detail screen.
                    if ("1".equals(app_type)) {
                        openTo = RecordingPlayerScrollSwitchActivity.class;
                    } else {
                        openTo = PhotoImgDetailActivity.class;
                    }
                    openActivity(openTo);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {


                    // Returning false leaves the long press unconsumed; this screen deletes
                    // through the adapter's own callback instead.
                    return false;
                }
            });
            adapter.setOnItemDelete(new MyPhotoAdapter.OnItemDelete() {
                @Override
                public void itemClicl(Live model) {
                    if (model != null) {
                        // APP_TYPE and DETAIL_ID go into the shared mapKeys. DETAIL_ID stays there
                        // afterwards, while APP_TYPE is removed once the delete answers.
                        mapKeys.put(AppHttpKey.APP_TYPE, model.type);
                        mapKeys.put(AppHttpKey.DETAIL_ID, model.detailId);
                        AppHtlmUtils.showLoadPost(MyPhotoActivity.this, "personalFlicker/deleteFlicker", mapKeys, true, getString(R.string.current_delete_feiyi), new AppHtlmUtils.OnAppHttpListener() {
                            @Override
                            public void onAppHttpState(boolean isSuccess, String response) {
                                // The type belongs to the delete alone; the list requests go without it.
                                mapKeys.remove(AppHttpKey.APP_TYPE);
                                if (isSuccess) {
                                    if (JsonUtil.isStatus(response)) {
                                        showShort(R.string.delete_feiyi_sucess);
                                        // After a successful delete, the grid reloads from page 1
                                        // with a new adapter instead of removing the item locally.
                                        isForce = true;
                                        getRequstTypeData(false);
                                    } else {
                                        // A rejected delete shows the server's own error text from
                                        // JsonUtil.errorMsg, not a fixed string.
                                        showShort(JsonUtil.errorMsg(response));
                                    }
                                } else {
                                    showShort(R.string.service_error);
                                }
                            }
                        });
                    }

                }
            });
            recycler.setAdapter(adapter);
        }
        // Load-more pages are appended to the current list, unless a pending isForce just made this
        // page that list.
        if (isPull && isRequestList(models) && isRequestList(data) && models != data) {
            models.addAll(data);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void setEvent() {

    }

    @Event({R.id.back})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
