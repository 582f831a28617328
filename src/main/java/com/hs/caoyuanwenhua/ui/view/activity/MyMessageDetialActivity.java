/*
 * Shows the details of one message, whose id arrives through a sticky EventBus event. initView
 * registers the activity with EventBus, and the pending MessageEvent is then delivered to Event.
 * Event stores the event's msg as id and calls getNetWork, which requests
 * personalMsg/getMessageInfo with that id. On a success status, the "mesData" object is parsed
 * into model, and setDataDetails fills the title, content, contact, attachment list and, when
 * statusBool is set, the reply section. onDestroy unregisters the activity from EventBus.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.adapter.MessageDetailFileListAdpter;
import com.hs.caoyuanwenhua.ui.model.MessageInfo;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_message_detail)
public class MyMessageDetialActivity extends BaseActivity {
    @ViewInject(R.id.act_title)
    TextView act_title;
    @ViewInject(R.id.act_question_detail)
    TextView act_question_detail;
    /**
     * The reply label, act_answer_detail and devide_ver are only ever switched to VISIBLE, in
     * setDataDetails and only when statusBool is set; otherwise they keep whatever visibility the
     * layout gives them.
     */
    @ViewInject(R.id.answer_detail_k)
    TextView answer_detail_k;
    @ViewInject(R.id.act_phone)
    TextView act_phone;
    @ViewInject(R.id.act_answer_detail)
    TextView act_answer_detail;
    @ViewInject(R.id.activity_release_message_rylv)
    RecyclerView recyclerView;
    @ViewInject(R.id.devide_ver)
    View devide_ver;

    /**
     * Stays null until a response parses; setDataDetails does nothing while it is null, including
     * when parsing yields no object.
     */
    MessageInfo model;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration is what delivers the sticky MessageEvent posted before this activity was
        // opened; without it, Event never runs and nothing is loaded.
        EventBus.getDefault().register(this);
    }

    String id;

    @Subscribe(sticky = true)
    public void Event(MessageEvent messageEvent) {
        // The event's msg is the message's detailId, as MyMessageListActivity posts it.
        id = messageEvent.msg;
        getNetWork();
    }

    private void getNetWork() {
        // mapKeys is the shared request map, so DETAIL_ID stays in it for any later request this
        // activity makes.
        mapKeys.put(AppHttpKey.DETAIL_ID, id);
        AppHtlmUtils.showLoadGet(this, "personalMsg/getMessageInfo", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String response) {
                if (isSuccess) {
                    // A response that fails the status check is dropped without any message to the
                    // user; only a transport failure shows service_error.
                    if (JsonUtil.isStatus(response)) {
                        model = JsonUtil.jsonDefaluTranClazz(response, "mesData", MessageInfo.class);
                        setDataDetails();
                    }
                } else {
                    showShort(R.string.service_error);
                }
            }
        });

    }

    private void setDataDetails() {
        if (model == null)
            return;
        act_title.setText(setAttributeText(model.title));
        // Three leading spaces indent the first line of the content.
        StringBuffer sbContent = new StringBuffer("   ");
        sbContent.append(setAttributeText(model.content));
        act_question_detail.setText(sbContent.toString());
        setTextReplace(act_phone, R.string.message_phone_r, setAttributeText(model.contact));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        MessageDetailFileListAdpter fileListAdpter = new MessageDetailFileListAdpter(this);
        // The attachment list comes straight from model.fileList; the adapter is created fresh on
        // every call.
        fileListAdpter.setNewData(model.fileList);
        recyclerView.setAdapter(fileListAdpter);

        if (model.statusBool) {
            devide_ver.setVisibility(View.VISIBLE);
            answer_detail_k.setVisibility(View.VISIBLE);
            act_answer_detail.setVisibility(View.VISIBLE);
            act_answer_detail.setText(setAttributeText(model.replyContent));
        }
    }


    @Event({R.id.back})
    private void viewOnClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
