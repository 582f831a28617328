/*
 * Shows a food item's detail: an image banner with a picture counter, a list with the item itself
 * followed by its restaurants, and collection, like and share actions. A sticky MessageEvent
 * carrying a Museum as JSON supplies detailId and favourType. The subscriber then requests
 * tongueTip/getDetail, loads the collection and like state, and unregisters so that later events
 * are ignored. The list, banner and counter live inside a BaseViewStateLayout added to linear,
 * which switches to an empty, error or success view according to the reply. Tapping a restaurant
 * forwards it to RestaurantDetailActivity through another sticky event.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.recycler.MultiItemTypeAdapter;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.adapter.FoodDetailAdapter;
import com.hs.caoyuanwenhua.ui.model.BaseModel;
import com.hs.caoyuanwenhua.ui.model.Empty;
import com.hs.caoyuanwenhua.ui.model.FoodDetail;
import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.ui.model.Museum;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.customer.BaseViewStateLayout;
import com.hs.caoyuanwenhua.utils.AppCollectionOrFabulousUtils;
import com.hs.caoyuanwenhua.utils.banner_utils.BannerUtils;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.shard.ShareOtherUtils;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.umeng.socialize.ShareAction;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_food_detail)
public class FoodDetailActivity extends BaseActivity {

    @ViewInject(R.id.collection)
    TextView collection;
    @ViewInject(R.id.fabulous)
    TextView fabulous;
    @ViewInject(R.id.linear)
    LinearLayout linear;

    /**
     * Both values are taken from the received Museum and passed to every collection and like call.
     */
    String detailId;
    String favourType;

    FoodDetail model;

    /**
     * Hosts the detail content and swaps it for an empty or error view through setThreadOrState
     * followed by stateView.
     */
    BaseViewStateLayout baseView;

    /**
     * These three are assigned only inside baseView's obtionView, and setDataDetails relies on
     * that view having been built.
     */
    RecyclerView recycler;
    Banner act_banner;
    TextView img_num;

    /**
     * Used both for baseView's empty state and for the Empty row shown when there are no
     * restaurants.
     */
    int resStrId = R.string.empty_food;
    int resDrawId = R.mipmap.empty_data;
    /**
     * Kept so that an open share panel can be closed in onConfigurationChanged.
     */
    ShareAction mShareAction;
    /**
     * Banner data that is reused across replies: it is cleared and refilled rather than replaced.
     */
    private List<ImageModel> imgs;

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Built with the application context and the empty-state text and image.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), resStrId, resDrawId) {
            @Override
            public View obtionView() {
                // Inflates the detail content and stores its views in fields so that
                // setDataDetails can reach them.
                View view = View.inflate(QXApplication.getContext(), R.layout.activity_food_detail_content_view, null);
                recycler = (RecyclerView) view.findViewById(R.id.recycler);
                act_banner = (Banner) view.findViewById(R.id.act_banner);
                img_num = (TextView) view.findViewById(R.id.img_num);
                LinearLayoutManager layoutManager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(layoutManager);
                recycler.setNestedScrollingEnabled(false);
                return view;
            }

            @Override
            public Object obtionData() {
                // No data object is supplied through this hook.
                return null;
            }
        };
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The state layout is appended to linear at full width, with a height that wraps its
        // content.
        linear.addView(baseView, params);

    }

    @Subscribe(sticky = true)
    public void Event(MessageEvent message) {
        Museum museum=JsonUtil.requestJSONClazz(message.msg, Museum.class);
        detailId=museum.detailId;
        favourType=museum.favourType;
        initNetData();
        // Unregistering right after the first delivery means later sticky events do not restart
        // the requests.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    private void initNetData(){
        getNetWork(detailId);
        // Loads the current collection and like state for this item, passing the two TextViews
        // with their normal and selected icons.
        AppHtlmUtils.setCollecFabulous(this, detailId, favourType,
                collection, fabulous, R.mipmap.collection_normal,
                R.mipmap.collection_select, R.mipmap.fabulous_normal, R.mipmap.fabulous_select);
    }

    private void getNetWork(String detailId) {
        mapKeys.put(AppHttpKey.DETAIL_ID, detailId);
        AppHtlmUtils.showLoadGet(this, "tongueTip/getDetail", mapKeys, true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean appState, String jsonStr) {
                if (appState) {
                    if (JsonUtil.isStatus(jsonStr)) {
                        // The tongueTipDetail object inside the reply is converted into
                        // FoodDetail.
                        model = JsonUtil.jsonDefaluTranClazz(jsonStr, "tongueTipDetail", FoodDetail.class);
                        setDataDetails();
                    } else {
                        showShort(JsonUtil.errorMsg(jsonStr));
                        // A reply with a failed status falls back to the empty state.
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                        baseView.stateView();
                    }
                } else {
                    showShort(R.string.service_error);
                    // A failed request shows the error state instead.
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    private void setDataDetails() {
        // A null model is treated the same as an empty reply.
        if (model == null) {
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
            baseView.stateView();
            return;
        }
        //设置轮播图
        List<ImageModel> pictureList = model.pictureList;
        if(isRequestList(pictureList)){
            // If isRequestList accepts the previous imgs list it is cleared, otherwise a new list
            // is created; the new pictures are then copied in.
            if(isRequestList(imgs)){
                imgs.clear();
            }else{
                imgs=new ArrayList<>();
            }
            imgs.addAll(pictureList);
            BannerUtils.initBanner(act_banner, true);
            BannerUtils.setBanner(act_banner, imgs);
            // The counter text comes from the server's imgNum field, not from the size of the
            // list.
            img_num.setText(setAttributeText(model.imgNum));
        }else{
            // Without pictures the banner shows a default image as its background and the counter
            // is hidden.
            act_banner.setBackgroundResource(R.mipmap.img_h_defalut);
            img_num.setVisibility(View.GONE);
        }



        // Switches baseView to its content before the list is filled.
        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
        baseView.stateView();

        // Row 0 is always the detail model itself, followed by the restaurants or by one Empty
        // placeholder when there are none; for example, two restaurants give three rows: detail,
        // first, second.
        final List<Object> models = new ArrayList<>();
        models.add(model);
        List<BaseModel> restaurantList = model.restaurantList;
        if (isRequestList(restaurantList)) {
            models.addAll(restaurantList);
        } else {
            models.add(new Empty(resStrId, resDrawId));
        }
        FoodDetailAdapter adapter = new FoodDetailAdapter(QXApplication.getContext(), models);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Object o = models.get(position);
                // Only rows that are BaseModel instances open a detail screen; a tap on any other
                // row does nothing.
                if (o instanceof BaseModel) {
                    BaseModel restaurant = (BaseModel) o;
                    //传普通点击项
                    MessageEvent event = new MessageEvent(JsonUtil.serialize(restaurant));
                    EventBus.getDefault().postSticky(event);
                    openActivity(RestaurantDetailActivity.class);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    @Event({R.id.back, R.id.shard, R.id.collection, R.id.fabulous})
    private void viewOnClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.collection:
                // Collection and like each hand detailId, favourType, the selected and normal
                // icons and the TextView to update to AppCollectionOrFabulousUtils.
                AppCollectionOrFabulousUtils.appCollectionUtil(FoodDetailActivity.this,detailId, favourType,
                        R.mipmap.collection_select,R.mipmap.collection_normal,6, collection);
                break;
            case R.id.fabulous:
                AppCollectionOrFabulousUtils.appFabulousUtil(FoodDetailActivity.this,detailId,favourType,
                        R.mipmap.fabulous_select,R.mipmap.fabulous_normal,6, fabulous,
                        false,false,null );
                break;
            case R.id.shard:
                shareHtml();
                break;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any share panel that is open is closed when the configuration changes.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }
    /*
     * 分享
     * */
    private void shareHtml() {
        // Nothing is shared until a detail has loaded.
        if (model == null) {
            return;
        }
        List<ImageModel> list = model.pictureList;
        String imgUrl = null;
        // The first picture's imgUrl becomes the share image; with no pictures it stays null.
        if (isRequestList(list)) imgUrl = list.get(0).imgUrl;
        // Shares the detail page URL, using the title and content as text, and keeps the action so
        // it can be closed later.
        mShareAction = ShareOtherUtils.shareTool(this, model.detailUrl, model.title, model.content, imgUrl);
        mShareAction.open();
    }
}
