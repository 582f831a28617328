/*
 * Shows the detail page for one heritage site, museum or training school. A sticky EventBus
 * MessageEvent carries JSON whose detailId and favourType start a GET to
 * "visitHeritage/getDetail". The parsed BaseDetail fills the text fields, a picture banner and an
 * HTML body in a WebView. The collect, like, share, map and phone buttons then work from the
 * fetched model and the two ids. Registration happens in initView and is undone in onDestroy.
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
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.config.ApplicationConfig;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.model.BaseDetail;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.ui.model.Museum;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.AppCollectionOrFabulousUtils;
import com.hs.caoyuanwenhua.utils.MLog;
import com.hs.caoyuanwenhua.utils.TranClassUtils;
import com.hs.caoyuanwenhua.utils.banner_utils.BannerUtils;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.shard.ShareOtherUtils;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.umeng.socialize.ShareAction;
import com.youth.banner.Banner;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_museum_detail)
public class MuseumDetailActivity extends BaseActivity {

    /**
     * 标题
     */
    @ViewInject(R.id.act_title)
    TextView act_title;
    /**
     * 详情内容
     */
    @ViewInject(R.id.web_view)
    WebView web_view;

    @ViewInject(R.id.act_time)
    TextView act_time;

    @ViewInject(R.id.act_ticket)
    TextView act_ticket;


    /**
     * 点赞
     */
    @ViewInject(R.id.fabulous)
    TextView fabulous;
    /**
     * 收藏
     */
    @ViewInject(R.id.collection)
    TextView collection;

    /**
     * 类别
     */
    @ViewInject(R.id.act_project)
    TextView act_project;
    /**
     * 面积
     */
    @ViewInject(R.id.act_acreage)
    TextView act_acreage;

    /**
     * 地址
     */
    @ViewInject(R.id.act_map)
    TextView act_map;


    /**
     * 介绍轮播
     */
    @ViewInject(R.id.act_banner)
    Banner act_banner;

    /**
     * 匹配
     */
    @ViewInject(R.id.match_key)
    TextView match_key;

    /**
     * detailId and favourType are set from the incoming event. The collect and like buttons use
     * them, so those calls see null until the event has arrived.
     */
    String detailId;

    String favourType;

    /**
     * model stays null until the detail request succeeds. The share and map handlers check it
     * before reading from it.
     */
    BaseDetail model;

    /**
     * The share panel is kept so onConfigurationChanged can close it.
     */
    ShareAction mShareAction;


    @Override
    protected void initView(Bundle savedInstanceState) {

        // The subscription is sticky, so a MessageEvent posted before this activity started is
        // delivered as soon as it registers.
        EventBus.getDefault().register(this);

    }

    String contactPhone;


    /**
     * 接收事件
     */
    @Subscribe(sticky = true)
    public void Event(MessageEvent messageEvent) {

        MLog.debug("详情页收到的数据--->>" + messageEvent.msg);

        // The event's JSON only needs to provide detailId and favourType here. The rest of the
        // detail comes from the network.
        Museum museum = JsonUtil.requestJSONClazz(messageEvent.msg, Museum.class);

        detailId = museum.detailId;

        favourType = museum.favourType;

        getNetWork(museum.detailId);

        // The initial collect and like icon states are loaded for this item. The normal and
        // selected icon resources are passed in that order.
        AppHtlmUtils.setCollecFabulous(this, detailId, favourType, collection, fabulous, R.mipmap.collection_normal, R.mipmap.collection_select, R.mipmap.fabulous_normal, R.mipmap.fabulous_select);

        // The training-school type gets the seminar heading. Every other favourType gets the
        // museum heading.
        match_key.setText(TranClassUtils.MODEL_TRAINING_SCHOOL.equals(favourType) ? R.string.seminar_info : R.string.museum_info);

    }


    private void getNetWork(String id) {

        // The id goes into the shared mapKeys, and that whole map is sent as the query parameters.
        mapKeys.put(AppHttpKey.DETAIL_ID, id);

        AppHtlmUtils.showLoadGet(this, "visitHeritage/getDetail", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String data) {

                if (isSuccess) {


                    if (JsonUtil.isStatus(data)) {

                        // The detail object is read from the "visitHeritageDetail" field of the
                        // response.
                        model = JsonUtil.jsonDefaluTranClazz(data, "visitHeritageDetail", BaseDetail.class);

                        setDataDetails();


                    } else {
                        showShort(JsonUtil.errorMsg(data));
                    }


                } else {
                    showShort(R.string.service_error);
                }
            }
        });
    }

    String mapUrl;

    /**
     * Each field is filled independently. The banner and the web body are only built when their
     * data is present.
     */
    private void setDataDetails() {

        if (model == null) {
            return;
        }

        /**
         * 地图
         */
        mapUrl = model.mapUrl;

        /**
         * 标题
         */
        String title = model.title;

        act_title.setText(setAttributeText(title));

        /**
         * 地址
         */
        String address = model.address;

        // A missing address falls back to a placeholder string, so the map row never shows blank.
        if (!isRequestStr(address)) {
            address = getString(R.string.no_address_hint);
        }

        act_map.setText(address);

        /**
         * 时间
         */
        String openTime = model.openTime;

        setTextOrVisi(act_time, R.string.open_r, openTime, act_time);


        /**
         * 票价
         */
        String ticket = model.ticket;

        setTextOrVisi(act_ticket, R.string.ticket_r, ticket, act_ticket);

        /**
         * 类别
         */
        String type = model.type;

        setTextOrVisi(act_project, R.string.type_r, type, act_project);

        /**
         * 面积
         */
        String floorSpace = model.floorSpace;

        setTextOrVisi(act_acreage, R.string.acreage_r, floorSpace, act_acreage);


        List<ImageModel> imgList = model.pictureList;

        // The banner is initialised and filled only when pictures exist. Otherwise it is left
        // untouched.
        if (isRequestList(imgList)) {

            //初始化Banner 初始化指示器（位置、颜色、时间等配置）
            BannerUtils.initBanner(act_banner, true, 2);

            BannerUtils.setBanner(act_banner, imgList);

        }

        String content = model.content;

        // contactPhone is stored regardless of content and is read later by the phone button.
        contactPhone = model.contactPhone;

        if (isRequestStr(content)) {

            setWebSetting();

            // The body font size is 13dp in pixels with a floor of 41. For example, a conversion
            // that yields 39 is raised to 41, while one above 41 is kept as is.
            int fontSize = CommonUtil.dip2px(QXApplication.getContext(), 13);

            if (fontSize < 41) {
                fontSize = 41;
            }
            // The server content is wrapped in a minimal page whose style forces every paragraph
            // to the computed pixel size and a 50px line height.
            StringBuffer data = new StringBuffer();
            data.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                    .append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" " +
                            "\"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n")
                    .append("<html>\n<head><meta " +
                            "http-equiv='content-type' content='text/html;charset=utf-8'><style>" +
                            "p{font-size:").append(fontSize).append("px !important;line-height:50px !important" +
                    "}</style></head>")
                    .append(content)
                    .append("</html>");


            // Using the server URL as the base lets relative links and images in the content
            // resolve against the server.
            web_view.loadDataWithBaseURL(ApplicationConfig.SERVER_URL, data.toString()
                    , "text/html", "UTF_8", null);
        }

    }

    private void setWebSetting() {

        WebSettings settings = web_view.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setSupportMultipleWindows(true);

        settings.setGeolocationEnabled(true);

        // Text zoom is fixed at 100 so the system font scale does not change the pixel sizes set
        // in the page style.
        settings.setTextZoom(100);

        //禁用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //允许加载网络图片
        settings.setBlockNetworkImage(false);

        //滚动条
        web_view.setHorizontalScrollBarEnabled(false);

        web_view.setBackgroundColor(Color.TRANSPARENT);

    }

    @Event({R.id.back, R.id.collection, R.id.act_map, R.id.shard, R.id.fabulous, R.id.act_phone})
    private void viewOnClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.collection:

                AppCollectionOrFabulousUtils.appCollectionUtil(this, detailId, favourType, R.mipmap.collection_select, R.mipmap.collection_normal, 6, collection);

                break;

            case R.id.fabulous:

                AppCollectionOrFabulousUtils.appFabulousUtil(this, detailId, favourType,
                        R.mipmap.fabulous_select, R.mipmap.fabulous_normal, 6, fabulous,
                        false, false, null);

                break;

            case R.id.shard:

                shareHtml();

                break;

            case R.id.act_map:

                Bundle bundle = new Bundle();

                bundle.putString("key_map_url", mapUrl);
                // mapUrl may still be null if the detail never loaded. The address name is added
                // only when model exists.
                if (model != null) {
                    bundle.putString("key_map_address_name", model.address);
                }

                openActivity(AppMapActivity.class, bundle);


                break;
            case R.id.act_phone:

                // An empty phone number only shows a toast and returns without opening the sheet.
                if (!isRequestStr(contactPhone)) {
                    showShort(R.string.customer_empty_phone);
                    return;
                }

                BottomSheet.Builder builder = new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title(getString(R.string.customer_phone));

                // Sheet item 0 is the phone number and item 1 is cancel. Only item 0 acts in the
                // listener below.
                builder.sheet(0, contactPhone).sheet(1, getString(R.string.cancel));

                BottomSheet sheet = builder.build();

                builder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // ACTION_DIAL opens the dialer with the number filled in, without
                            // placing the call. FLAG_ACTIVITY_NEW_TASK is needed because the
                            // activity is started from the application context.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + contactPhone);
                            intent.setData(data);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            QXApplication.getContext().startActivity(intent);
                        }
                    }
                });

                sheet.show();

                break;


        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An open share panel is closed on rotation or any other configuration change.
        if (mShareAction != null) {
            mShareAction.close();
        }

    }

    /**
     * 分享
     */
    private void shareHtml() {

        if (model == null) {
            return;
        }

        // The first picture, if any, becomes the share thumbnail. Otherwise null is passed.
        String imageUrl = null;

        List<ImageModel> imgList = model.pictureList;

        if (isRequestList(imgList)) {

            imageUrl = imgList.get(0).imgUrl;
        }
        mShareAction = ShareOtherUtils.shareTool(this, model.detailUrl,
                model.title, model.content, imageUrl);

        mShareAction.open();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is destroyed and then nulled so later code sees it as gone.
        if (web_view != null) {

            web_view.destroy();

            web_view = null;
        }

        // Unregistering is guarded because this method can run when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }
}
