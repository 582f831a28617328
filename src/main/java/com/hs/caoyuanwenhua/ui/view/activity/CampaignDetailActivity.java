/*
 * Shows one activity's details and lets the user share it, open its map, dial its contact number,
 * and toggle collect and like. A sticky MessageEvent carries the detail id and favour type. Event
 * then requests the detail and has AppHtlmUtils prepare the collect and like buttons. On a
 * successful reply setDataDetails fills the text views and image. When there is a match
 * description, it wraps that HTML fragment in a page with a minimum paragraph font size and loads
 * it into the WebView. The collect and like handlers flip a Boolean held in each button's tag, but
 * only after the server confirms the change.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.config.ApplicationConfig;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.model.ActivityDetail;
import com.hs.caoyuanwenhua.ui.model.Museum;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.MLog;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.shard.ShareOtherUtils;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_campaign_detail)
public class CampaignDetailActivity extends BaseActivity {
    @ViewInject(R.id.web_view)
    WebView web_view;
    @ViewInject(R.id.regis_time)
    TextView regis_time;
    @ViewInject(R.id.act_time)
    TextView act_time;
    @ViewInject(R.id.act_project)
    TextView act_project;
    @ViewInject(R.id.act_sponsor)
    TextView act_sponsor;
    @ViewInject(R.id.img)
    ImageView img;
    @ViewInject(R.id.act_title)
    TextView act_title;
    @ViewInject(R.id.act_map)
    TextView act_map;
    /**
     * Set by shareHtml and closed on a configuration change.
     */
    ShareAction mShareAction;
    String detailId;
    /**
     * Null until the detail request succeeds; setDataDetails, shareHtml and the map click all
     * check for that.
     */
    ActivityDetail model;
    String mapUrl;
    String contactPhone;
    /**
     * Taken from the event and sent with every collect and like request.
     */
    String favourType;
    @ViewInject(R.id.collection)
    TextView collection;
    @ViewInject(R.id.fabulous)
    TextView fabulous;


    @Subscribe(sticky = true)
    public void Event(MessageEvent event) {
        Museum museum = JsonUtil.requestJSONClazz(event.msg, Museum.class);
        detailId = museum.detailId;
        favourType = museum.favourType;
        getNetWork(detailId);
        // Prepares the collect and like buttons for this id, passing the normal and selected icon
        // for each.
        AppHtlmUtils.setCollecFabulous(this, detailId, favourType, collection, fabulous, R.mipmap.collection_normal, R.mipmap.collection_select, R.mipmap.fabulous_normal, R.mipmap.fabulous_select);
    }

    private void getNetWork(String id) {
        mapKeys.put(AppHttpKey.DETAIL_ID, id);
        AppHtlmUtils.showLoadGet(this, "activity/getDetail", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean responseState, String msg) {
                // A failed request shows the generic service error; a reply with a bad status
                // shows the server's own message.
                if (responseState) {
                    if (JsonUtil.isStatus(msg)) {
                        model = JsonUtil.jsonDefaluTranClazz(msg, "activityDetail", ActivityDetail.class);
                        setDataDetails();
                    } else {
                        showShort(JsonUtil.errorMsg(msg));
                    }
                } else {
                    showShort(R.string.service_error);
                }
            }
        });
    }

    private void setDataDetails() {
        // Also reached when parsing gave null, in which case nothing is filled in.
        if (model == null) {
            return;
        }
        mapUrl = model.mapUrl;
        act_title.setText(setAttributeText(model.title));
        String address = model.address;
        // An empty address shows a placeholder hint, while the map click still passes the raw
        // model.address.
        if (!isRequestStr(address)) {
            address = getString(R.string.no_address_hint);
        }
        act_map.setText(address);
        setTextReplace(act_time, R.string.act_time_r, model.matchTime);
        setTextOrVisi(act_time, R.string.act_time_r, model.matchTime, act_time);
        setTextOrVisi(regis_time, R.string.regis_time_r, model.applyTime, regis_time);
        setTextOrVisi(act_project, R.string.match_project_r, model.eventProject, act_project);
        setTextOrVisi(act_sponsor, R.string.sponsor_r, model.sponsor, act_sponsor);
        GlideBaseUtils.glideBase(QXApplication.getContext(), model.imgUrl, img, false, false, 0);
        String matchDetail = model.matchDetail;
        contactPhone = model.contactPhone;

        // Without a description the WebView is left unconfigured and loads nothing.
        if (isRequestStr(matchDetail)) {
            setWebSetting();
            int defultSize = CommonUtil.dip2px(QXApplication.getContext(), 13.0f);
            // Paragraph size in px is the 13 dp conversion, raised to at least 41: a result of 39
            // becomes 41, and 46 stays 46.
            int fontSize = defultSize < 41 ? 41 : defultSize;
            // The description is inserted unchanged after the head. The style uses !important so
            // every p gets this size and a 50 px line height, even against inline styles in the
            // fragment.
            String con = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n" +
                    "<html>\n" +
                    "<head><meta http-equiv='content-type' content='text/html;charset=utf-8'>" +
                    "<style>p{font-size:" + fontSize + "px !important;line-height:50px !important}</style></head>"
                    + matchDetail + "</html>";

            // Using the server address as base URL lets relative links and images in the fragment
            // resolve against it.
            web_view.loadDataWithBaseURL(ApplicationConfig.SERVER_URL, con, "text/html", "UTF_8", null);
        }
    }

    /**
     * 设置webview加载属性
     */
    private void setWebSetting() {
        // Zoom is turned off and text zoom is fixed at 100, so the font size chosen above is shown
        // as given.
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//设定支持viewport
        webSettings.setLoadWithOverviewMode(true);   // 缩放至屏幕的大小
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setSupportMultipleWindows(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setTextZoom(100);
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        web_view.setHorizontalScrollBarEnabled(false);
        //背景透明
        web_view.setBackgroundColor(Color.TRANSPARENT);
    }


    @Event({R.id.act_map, R.id.act_phone, R.id.back, R.id.shard, R.id.fabulous, R.id.collection})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.shard:
                shareHtml();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.act_map:
                Bundle bundle = new Bundle();
                // mapUrl is passed even if the detail has not loaded yet, in which case it is
                // null.
                bundle.putString("key_map_url", mapUrl);
                if (model != null) {
                    bundle.putString("key_map_address_name", model.address);
                }
                openActivity(AppMapActivity.class, bundle);
                break;
            case R.id.act_phone: //拨打电话
                if (!isRequestStr(contactPhone)) {
                    showShort(R.string.customer_empty_phone);
                    return;
                }
                // Sheet item 0 is the number and item 1 is cancel; only 0 opens the dialer.
                BottomSheet.Builder builder = new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title(getString(R.string.customer_phone));
                builder.sheet(0, contactPhone);
                builder.sheet(1, getString(R.string.cancel));
                BottomSheet sheet = builder.build();
                builder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            //快速拨打
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + contactPhone);
                            intent.setData(data);
                            // NEW_TASK is needed because the dial intent is started from the
                            // application context, not from this activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            QXApplication.getContext().startActivity(intent);
                        }
                    }
                });
                sheet.show();
                break;
            case R.id.collection:
                // Without a login the login screen opens and no request is sent; the like button
                // follows the same rule.
                if (!LoginUserInfo.checkUserLogin()) {
                    openActivity(LoginActivity.class);
                    return;
                }
                if (!isRequestStr(detailId)) {
                    return;
                }
                // The unboxing cast needs the tag to hold a Boolean with the current collected
                // state.
                final boolean isCollecTag = (boolean) collection.getTag();
                //收藏
                AppHtlmUtils.collectionOrPraise(this, true, detailId, !isCollecTag, favourType, new AppHtlmUtils.OnAppCollectionListener() {
                    @Override
                    public void onAppCollectionState(boolean responseState, String msg) {
                        if (responseState) {
                            // Icon and tag change only on success, so a failure leaves them as
                            // they were. The icon is picked from the old state: something
                            // collected before gets the normal icon.
                            QXCommonUtil.setTextViewDrawableDirection(collection, 6, isCollecTag ? R.mipmap.collection_normal : R.mipmap.collection_select);
                            collection.setTag(!isCollecTag);
                            showShort(isCollecTag ? R.string.quit_collection_sucess : R.string.collection_sucess);
                        } else {
                            showShort(JsonUtil.errorMsg(msg));
                        }
                    }
                });
                break;
            case R.id.fabulous:
                if (!LoginUserInfo.checkUserLogin()) {
                    openActivity(LoginActivity.class);
                    return;
                }
                if (!isRequestStr(detailId)) {
                    return;
                }
                MLog.debug("我现在点击-tag-->>>" + fabulous.getTag());
                final boolean isFabulousTag = (boolean) fabulous.getTag();
                // Same flow as collection, with false as the second argument and the like icons
                // and tag.
                AppHtlmUtils.collectionOrPraise(this, false, detailId, !isFabulousTag, favourType, new AppHtlmUtils.OnAppCollectionListener() {
                    @Override
                    public void onAppCollectionState(boolean responseState, String msg) {
                        if (responseState) {
                            QXCommonUtil.setTextViewDrawableDirection(fabulous, 6, isFabulousTag ? R.mipmap.fabulous_normal : R.mipmap.fabulous_select);
                            fabulous.setTag(!isFabulousTag);
                            showShort(isFabulousTag ? R.string.quit_fabulous_sucess : R.string.fabulous_sucess);
                        } else {
                            showShort(JsonUtil.errorMsg(msg));
                        }
                    }
                });
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any open share panel whenever the configuration changes.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    private void shareHtml() {
        // Before the detail loads, tapping share does nothing; afterwards it shares the detail
        // URL, title, raw description and image.
        if (model != null) {
            mShareAction = ShareOtherUtils.shareTool(this, model.detailUrl,
                    model.title, model.matchDetail, model.imgUrl);
            mShareAction.open();
        }
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (web_view != null) {
            // Destroying the WebView frees its resources, and the field is then set to null so it
            // is not used again.
            web_view.destroy();
            web_view = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
