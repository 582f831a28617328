/*
 * Lists the user's messages page by page, with pull-to-refresh and load-more, and lets the user
 * open or delete one. initView adds a BaseViewStateLayout whose obtionView inflates the SpringView
 * and RecyclerView and whose obtionData starts the first request. getRequstTypeData fetches
 * personalMsg/getMyMessage for page_no and switches the layout between the empty, success and
 * error states; setModelData creates or refreshes the adapter. Refresh, onRestart and a successful
 * delete set isForce, so the next response restarts at page 1 and replaces the list with a new
 * adapter. Tapping an item posts its detailId as a sticky MessageEvent and opens
 * MyMessageDetialActivity; a long press offers deletion.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.recycler.MultiItemTypeAdapter;
import com.cocosw.bottomsheet.BottomSheet;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.adapter.MessageListAdpter;
import com.hs.caoyuanwenhua.ui.model.Message;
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
import org.xutils.x;

@ContentView(R.layout.activity_my_message_list)
public class MyMessageListActivity extends BaseActivity {
    /**
     * Assigned inside obtionView, so it is null until the state layout asks for its content view.
     */
    RecyclerView recycler;
    SpringView springview;
    MessageListAdpter adapter;
    /**
     * 1-based page number sent as PAGENO; it is reset to 1 for every non-pull request.
     */
    int page_no;
    /**
     * Set by refresh, onRestart and delete; setModelData clears it once it has rebuilt the adapter
     * from the fresh page.
     */
    boolean isForce;

    BaseViewStateLayout baseView;
    @ViewInject(R.id.linear)
    private LinearLayout linear;
    @ViewInject(R.id.activity_my_message_release_tv)
    private TextView tv_release;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout is built with the application context rather than the activity.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_mess_list, R.mipmap.empty_data) {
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
                        // Load-more is only requested while models passes isRequestList; otherwise
                        // no request runs to call onFinishFreshAndLoad, so the spinner is stopped
                        // here.
                        if (BaseActivity.isRequestList(models)) {
                            getRequstTypeData(true);
                        } else {
                            showShort(R.string.load_data_empty);
                            springview.onFinishFreshAndLoad();
                        }

                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(layoutManager);
                springview.setFooter(new AliFooter(QXApplication.getContext(), false));
                springview.setHeader(new AliHeader(QXApplication.getContext(), false));
                return view;
            }

            @Override
            public Object obtionData() {
//                联网获取是数据
                getRequstTypeData(false);
                return null;
            }

        };
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, params);
        x.view().inject(linear);
    }

    /**
     * Chooses the page, sends PAGENO and PAGE_SIZE, and routes the response to the state layout
     * and setModelData. For example, with page_no 3 a load-more asks for page 4, and a refresh
     * asks for page 1. If isForce is still set, even a load-more is sent as page 1.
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
        AppHtlmUtils.Get(this, "personalMsg/getMyMessage", mapKeys, new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String response) {
                // Called before any branching so the refresh or load-more spinner stops on every
                // outcome, including errors.
                springview.onFinishFreshAndLoad();
                if (isSuccess) {
                    if (JsonUtil.isStatus(response)) {
                        List<Message> models = JsonUtil.jsonDefaluTranClazzs(response, "msgData", Message.class);
                        if (QXCommonUtil.isRequestList(models)) {
                            // A first page that passes QXCommonUtil.isRequestList but fails
                            // BaseActivity.isRequestList shows the empty state. Every other such
                            // page, including any load-more page, is shown and handed to
                            // setModelData.
                            if (!BaseActivity.isRequestList(models) && !isPull) {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            } else {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                                baseView.stateView();
                                setModelData(isPull, models);
                            }
                        } else {
                            // An empty load-more page only shows a toast and leaves the current
                            // list on screen; only a first page switches to the empty state.
                            if (isPull) {
                                showShort(R.string.load_data_empty);
                            } else {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            }
                        }
                    } else {
                        // Undoes the increment so the next load-more asks for the same page again;
                        // for example, a failed request for page 4 leaves page_no at 3.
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


    @Override
    protected void onRestart() {
        // Coming back to this screen, for instance from the detail or release screen, reloads page
        // 1 into a new adapter so deletions and new messages show up.
        super.onRestart();
        isForce = true;
        getRequstTypeData(false);
    }

    /**
     * The same list object is given to the adapter, so adding pages to it and calling
     * notifyDataSetChanged updates the screen.
     */
    List<Message> models;

    private void setModelData(boolean isPull, List<Message> data) {
        // A new adapter is built for the first non-empty page or whenever isForce is set, for
        // example after a pull-to-refresh. A load-more that arrives while an adapter already
        // exists skips this block.
        if ((adapter == null && isRequestList(data)) || isForce) {
            isForce = false;
            models = data;
            adapter = new MessageListAdpter(QXApplication.getContext(), models);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // position indexes models, which is the list the adapter was built with plus
                    // any appended pages.
                    Message model = models.get(position);
                    MessageEvent messageEvent = new MessageEvent(model.detailId);
                    // Posted sticky so MyMessageDetialActivity still receives it when it registers
                    // in its initView after starting.
                    EventBus.getDefault().postSticky(messageEvent);
                    openActivity(MyMessageDetialActivity.class);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    final Message msg = models.get(position);
                    BottomSheet.Builder builder = new BottomSheet.Builder(MyMessageListActivity.this, R.style.BottomSheet_Dialog).title(getString(R.string.sure_delete_msg));
                    // Sheet id 0 is the confirm entry and 1 is cancel; the listener below acts
                    // only on 0.
                    builder.sheet(0, getString(R.string.dialog_confirm));
                    builder.sheet(1, getString(R.string.cancel));
                    BottomSheet bottomSheet = builder.build();
                    builder.listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // detailId goes into the shared mapKeys, so it is also sent with
                                // the list requests that follow.
                                mapKeys.put(AppHttpKey.DETAIL_ID, msg.detailId);
                                AppHtlmUtils.showLoadPost(MyMessageListActivity.this, "personalMsg/deleteMsg", mapKeys, true, QXApplication.getContext().getResources().getString(R.string.being_delete_msg), new AppHtlmUtils.OnAppHttpListener() {
                                    @Override
                                    public void onAppHttpState(boolean isSuccess, String response) {
                                        if (isSuccess) {
                                            if (JsonUtil.isStatus(response)) {
                                                showShort(R.string.sure_delete_msg_sucess);
                                                // After a delete, the list is reloaded from page 1
                                                // with a new adapter instead of the item being
                                                // removed locally.
                                                isForce = true;
                                                getRequstTypeData(false);
                                            } else {
                                                showShort(R.string.sure_delete_msg_error);
                                            }
                                        } else {
                                            showShort(R.string.service_error);
                                        }
                                    }
                                });

                            }
                        }
                    });
                    bottomSheet.show();
                    // Returning true consumes the long press.
                    return true;
                }
            });
            recycler.setAdapter(adapter);
        }
        // Load-more pages are appended to the current list, unless a pending isForce just made this
        // page that list.
        if (isPull && isRequestList(models) && isRequestList(data) && models != data) {
            models.addAll(data);
        }
        // Covers both a newly built adapter and appended pages; adapter is still null if no page
        // has yet produced one.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void setEvent() {

    }

    @Event({R.id.back, R.id.activity_my_message_release_tv})
    private void viewOnClick(View view) {
        // Back closes the screen; the release button opens ReleaseMessageActivity, and onRestart
        // reloads the list on return.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.activity_my_message_release_tv:
                openActivity(ReleaseMessageActivity.class);
                break;
        }
    }


}
