/*
 * Shows one restaurant's details. A sticky MessageEvent carries JSON for a BaseModel holding
 * detailId and favourType, plus the detailUrl and imgUrl used for sharing. After the event, the
 * screen loads "restaurant/getDetail" and sets up the like and collection state. The
 * restaurantDetail object in the response fills the title, address, phone, hours, HTML body and
 * picture banner. The screen registers with EventBus in initView and unregisters after the first
 * event or in onPause, so at most one event is handled each time it registers.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.BaseModel;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.ui.model.RestauranDetail;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.AppCollectionOrFabulousUtils;
import com.hs.caoyuanwenhua.utils.banner_utils.BannerUtils;
import com.hs.caoyuanwenhua.utils.htmltextview.HtmlFormatter;
import com.hs.caoyuanwenhua.utils.htmltextview.HtmlFormatterBuilder;
import com.hs.caoyuanwenhua.utils.htmltextview.HtmlHttpImageGetter;
import com.hs.caoyuanwenhua.utils.htmltextview.HtmlTextView;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.shard.ShareOtherUtils;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.umeng.socialize.ShareAction;
import com.youth.banner.Banner;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_restaurant_detail)
public class RestaurantDetailActivity extends BaseActivity {

    /**
     * Stays null until the detail request succeeds; setDataDetails, the map click and shareHtml
     * each check it.
     */
    RestauranDetail model;

    @ViewInject(R.id.act_banner)
    Banner act_banner;
    @ViewInject(R.id.act_title)
    TextView act_title;
    @ViewInject(R.id.act_map)
    TextView act_map;
    @ViewInject(R.id.act_phone)
    TextView act_phone;
    @ViewInject(R.id.act_time)
    TextView act_time;

    @ViewInject(R.id.collection)
    TextView collection;
    @ViewInject(R.id.fabulous)
    TextView fabulous;
    @ViewInject(R.id.img_num)
    TextView img_num;

    @ViewInject(R.id.mHtmlTextView)
    HtmlTextView mHtmlTextView;

    /**
     * Parsed from the incoming event; shareHtml needs it for the share link and image.
     */
    private BaseModel mPrePageMode;

    String detailId;
    String favourType;
    ShareAction mShareAction;
    /**
     * Copied from the loaded detail and handed to AppMapActivity; null if the detail has not
     * loaded.
     */
    String mapUrl;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Because the subscriber is sticky, an event posted before this screen opened is delivered
        // as soon as it registers.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void Event(MessageEvent event) {
        // If the JSON does not parse, detailId and favourType stay null, but initNetData still
        // runs with those null values.
        mPrePageMode = JsonUtil.requestJSONClazz(event.msg, BaseModel.class);
        if (mPrePageMode != null) {
            detailId = mPrePageMode.detailId;
            favourType = mPrePageMode.favourType;
        }
        initNetData();
        // Unregistering after the first event stops any later sticky post from loading the page
        // again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initNetData() {
        getNetWork(detailId);
        // 初始化 点赞与收藏
        AppHtlmUtils.setCollecFabulous(this, detailId, favourType, collection, fabulous, R.mipmap.collection_normal, R.mipmap.collection_select, R.mipmap.fabulous_normal, R.mipmap.fabulous_select);
    }

    @Override
    protected void setEvent() {
    }

    private void getNetWork(String detailId) {
        mapKeys.put(AppHttpKey.DETAIL_ID, detailId);
        AppHtlmUtils.showLoadGet(this, "restaurant/getDetail", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean state, String result) {
                if (state) {
                    if (JsonUtil.isStatus(result)) {
                        // Only the restaurantDetail object of the response is mapped;
                        // setDataDetails does nothing when that key yields null.
                        model = JsonUtil.jsonDefaluTranClazz(result, "restaurantDetail", RestauranDetail.class);
                        setDataDetails();
                    } else {
                        showShort(JsonUtil.errorMsg(result));
                    }
                } else {
                    showShort(R.string.service_error);
                }
            }
        });
    }

    private void setDataDetails() {
        if (model == null) return;
        mapUrl = model.mapUrl;
        act_title.setText(setAttributeText(model.name));
        String address = model.address;
        // An empty address is replaced by a hint text before it is put into the map label's
        // format.
        address = !isRequestStr(address) ? getString(R.string.no_address_hint) : address;
        setTextReplace(act_map, R.string.map_r, address);
        setTextReplace(act_phone, R.string.phone_r, setAttributeText(model.phone));
        setTextReplace(act_time, R.string.business_time_r, setAttributeText(model.offHours));
        String htmlStr = model.content;
        if (isRequestStr(htmlStr)) {

            // HtmlHttpImageGetter is tied to mHtmlTextView, so images in the HTML are fetched into
            // that view.
            HtmlFormatterBuilder htmlFormatterBuilder = new HtmlFormatterBuilder().setHtml(htmlStr)
                    .setImageGetter(new HtmlHttpImageGetter(mHtmlTextView));
            Spanned spanned = HtmlFormatter.formatHtml(htmlFormatterBuilder);
            mHtmlTextView.setText(spanned);
        }

        List<ImageModel> bannrs = model.pictureList;
        // With no pictures, the banner shows a default background and the picture counter is
        // hidden.
        if (isRequestList(bannrs)) {
            BannerUtils.initBanner(act_banner, true);
            BannerUtils.setBanner(act_banner, bannrs);
            img_num.setText(setAttributeText(model.imgNum));
        } else {
            act_banner.setBackgroundResource(R.mipmap.img_h_defalut);
            img_num.setVisibility(View.GONE);
        }
    }

    @Event({R.id.back, R.id.shard, R.id.fabulous, R.id.collection, R.id.act_map})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.act_map:
                Bundle bundle = new Bundle();
                // The address name is added only once the detail has loaded; mapUrl is sent even
                // when it is still null.
                bundle.putString("key_map_url", mapUrl);
                if (model != null) {
                    bundle.putString("key_map_address_name", model.address);
                }
                openActivity(AppMapActivity.class, bundle);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.collection:
                AppCollectionOrFabulousUtils.appCollectionUtil(this, detailId,
                        favourType, R.mipmap.collection_select, R.mipmap.collection_normal,
                        6, collection);
                break;
            case R.id.fabulous:
                AppCollectionOrFabulousUtils.appFabulousUtil(this, detailId,
                        favourType, R.mipmap.fabulous_select, R.mipmap.fabulous_normal,
                        6, fabulous, false, false, null);
                break;
            case R.id.shard:
                shareHtml();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any open share panel when the configuration changes, such as on rotation.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    /**
     * 分享
     */
    private void shareHtml() {
        // Sharing needs both the incoming page model, for the link and image, and the loaded
        // detail, for the name and text; otherwise the tap does nothing.
        if (model != null && mPrePageMode != null) {
            mShareAction = ShareOtherUtils.shareTool(this, mPrePageMode.detailUrl, model.name, model.content, mPrePageMode.imgUrl);
            mShareAction.open();
        }
    }

    @Override
    protected void onPause() {
        // Ends any registration that is still open if the screen is left before the event arrives.
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
