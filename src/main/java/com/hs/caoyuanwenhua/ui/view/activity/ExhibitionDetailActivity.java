/*
 * Shows one exhibition's detail: its title, optional author and prize lines, a plain-text
 * description and a three-column grid of pictures. The item arrives as a sticky MessageEvent
 * carrying a Museum as JSON. The subscriber keeps its detailId and requests
 * exhibitionHall/getDetail. The reply's detailData field is parsed into model, and setDataDetails
 * then fills the views. EventBus registration happens in initView and is undone in onDestroy.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.recycler.CommonAdapter;
import com.app.recycler.MultiItemTypeAdapter;
import com.app.recycler.base.ViewHolder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.model.ExhibitionDetail;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.ui.model.Museum;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 展览详情
 */
@ContentView(R.layout.activity_exhibition_img_detail)
public class ExhibitionDetailActivity extends BaseActivity {

    @ViewInject(R.id.act_title)
    TextView act_title;
    @ViewInject(R.id.act_author)
    TextView act_author;
    @ViewInject(R.id.act_prize)
    TextView act_prize;
    @ViewInject(R.id.acr_author_detail)
    TextView acr_author_detail;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.act_recycler)
    RecyclerView act_recycler;

    /**
     * Parsed server reply; it stays null until a request succeeds, and setDataDetails checks that
     * first.
     */
    ExhibitionDetail model;
    /**
     * Column count of the picture grid.
     */
    int spanCount = 3;
    /**
     * Kept from the received event so that picture taps can pass it to the image viewer.
     */
    String detailId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registering delivers any pending sticky MessageEvent to Event right away, which starts
        // the detail request.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void Event(MessageEvent message) {
        // The message text is a serialized Museum, and only its detailId is used here.
        Museum museum=JsonUtil.requestJSONClazz(message.msg, Museum.class);
        detailId=museum.detailId;
        getNetWork(museum.detailId);
    }

    private void getNetWork(String detailId) {
        // Request parameters go into the base class's shared mapKeys.
        mapKeys.put(AppHttpKey.DETAIL_ID, detailId);
        mapKeys.put(AppHttpKey.APP_TYPE, "1");
        AppHtlmUtils.showLoadGet(this, "exhibitionHall/getDetail", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean appState, String jsonStr) {
                if (appState) {
                    if (JsonUtil.isStatus(jsonStr)) {
                        // The detailData object inside the reply is converted into
                        // ExhibitionDetail.
                        model = JsonUtil.jsonDefaluTranClazz(jsonStr, "detailData", ExhibitionDetail.class);
                        setDataDetails();
                    } else {
                        // The reply arrived but reported failure, so the server's message is shown
                        // and the views stay unfilled.
                        showShort(JsonUtil.errorMsg(jsonStr));
                    }
                } else {
                    showShort(R.string.service_error);
                }
            }
        });
    }

    private void setDataDetails() {
        if (model == null) {
            return;
        }
        // The back view shows the exhibition title as well as act_title.
        back.setText(setAttributeText(model.title));
        act_title.setText(setAttributeText(model.title));
        // The author and prize lines are shown only when their text passes isRequestStr. Otherwise
        // they are set to GONE so they take no space.
        if (isRequestStr(model.author)) {
            act_author.setVisibility(View.VISIBLE);
            setTextReplace(act_author, R.string.author_r, model.author);
        } else {
            act_author.setVisibility(View.GONE);
        }
        if (isRequestStr(model.prize)) {
            act_prize.setVisibility(View.VISIBLE);
            setTextReplace(act_prize, R.string.prize_r, model.prize);
        } else {
            act_prize.setVisibility(View.GONE);
        }

        // The content is HTML, and passing it through Html.fromHtml and toString strips the
        // markup, leaving plain text with line breaks.
        Spanned spanned = Html.fromHtml(setAttributeText(model.content));
        String string = spanned.toString();
        if (isRequestStr(string)) {
            acr_author_detail.setVisibility(View.VISIBLE);
            // Every double line break is removed rather than collapsed, so text such as A\n\nB is
            // shown as AB.
            setTextReplace(acr_author_detail, R.string.author_detail_r, string.replace("\n\n", ""));
        } else {
            acr_author_detail.setVisibility(View.GONE);
        }

        // The grid's layout manager and adapter are set only when isRequestList accepts the
        // picture list.
        List<ImageModel> models = model.pictureList;
        if (isRequestList(models)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(QXApplication.getContext(),
                    spanCount, RecyclerView.VERTICAL, false);
            act_recycler.setLayoutManager(gridLayoutManager);

            CommonAdapter<ImageModel> commonAdapter =
                    new CommonAdapter<ImageModel>(QXApplication.getContext(),
                            R.layout.item_photo_detail_img, models) {
                        @Override
                        protected void convert(ViewHolder viewHolder, ImageModel item, int position) {
                            // Each cell loads the picture from imgPath into item_img.
                            viewHolder.setImage(R.id.item_img, item.imgPath, true,
                                    false, 0);
                        }
                    };
            commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Every cell opens the image viewer with the same detailId; the tapped
                    // position is not passed on.
                    ImageVpActivity.launcher(ExhibitionDetailActivity.this,detailId);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
            act_recycler.setAdapter(commonAdapter);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    @Event({R.id.back})
    private void viewOnClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView, so the bus stops delivering events to this
        // finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
