/*
 * Shows an item's detail page in a WebView; the item arrives as a sticky EventBus message.
 * initView registers for events. The Museum JSON in the message supplies the id, favour type,
 * phone number and page address. initWebview then adds the user's token and a device flag to that
 * address and loads it through a Sonic session when one can be created, or directly otherwise. The
 * page calls back through the MyJSPhone JavaScript interface to open the dialer or an audio detail
 * page, and any share data it sends takes priority over the item's own fields when sharing.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.model.HtmlShareInfo;
import com.hs.caoyuanwenhua.ui.model.Museum;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.AppCollectionOrFabulousUtils;
import com.hs.caoyuanwenhua.utils.MLog;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.network.ShapeLoadingBar;
import com.hs.caoyuanwenhua.utils.shard.ShareOtherUtils;
import com.hs.caoyuanwenhua.utils.tencent.SonicRuntimeImpl;
import com.hs.caoyuanwenhua.utils.tencent.SonicSessionClientImpl;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_project_detail)
public class AppProjectDetailActivity extends BaseActivity {


    //详情页面
    @ViewInject(R.id.web_view)
    WebView web_view;

    //分享
    private HtmlShareInfo htmlShareInfo;
    /**
     * Kept so that an open share panel can be closed when the configuration changes.
     */
    ShareAction mShareAction;

    //收藏
    @ViewInject(R.id.collection)
    TextView collection;

    //点赞
    @ViewInject(R.id.fabulous)
    TextView fabulous;

    /**
     * 详情id
     */
    String detailId;

    /**
     * Passed with detailId to the collect and like helpers.
     */
    String favourType;

    /**
     * Taken from the item data; playPhone shows a message instead of the dial prompt when it is
     * empty.
     */
    String contactPhone;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setEvent() {

    }

    /**
     * The item parsed from the last message. onPageData also edits its audio index and detail id
     * in place before forwarding it.
     */
    Museum model;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus delivers the most recent sticky MessageEvent to a sticky subscriber at
        // registration, so Event can already run here, before initData.
        EventBus.getDefault().register(this);

    }

    /**
     * Parses the message text as Museum JSON and then shows the loading bar. On success it stores
     * the id, type and phone, starts the page load, and loads the collect and like states into
     * their two views. If parsing yields null, the bar is shown and then immediately cancelled.
     */
    @Subscribe(sticky = true)
    public void Event(MessageEvent event) {

        String mData = event.msg;
        MLog.debug("我传递的数据--->>>" + mData);

        //记录数据

        model = JsonUtil.requestJSONClazz(mData, Museum.class);


        ShapeLoadingBar.getInstance().show(this,getString(R.string.load_data));

        if (model != null) {

            detailId = model.detailId;

            favourType = model.favourType;

            contactPhone = model.contactPhone;

            String detailUrl = model.detailUrl;

            initWebview(detailUrl);

            AppHtlmUtils.setCollecFabulous(this, detailId, favourType, collection, fabulous, R.mipmap.collection_normal, R.mipmap.collection_select, R.mipmap.fabulous_normal, R.mipmap.fabulous_select);

        } else {
            //数据解析失败，没有页面可加载，关闭加载框
            ShapeLoadingBar.getInstance().cancel();
        }

    }


    private void initWebview(String url) {

        if (TextUtils.isEmpty(url)) {
            //没有详情地址，关闭加载框
            ShapeLoadingBar.getInstance().cancel();
            return;
        }

        /**
         * token
         */
        String mToken = LoginUserInfo.getUserToken();

        StringBuffer sb = new StringBuffer(url);

        // isNeedAnd records that the address already has a query or that a pair was added, so the
        // next pair gets a leading "&". With token "T", "/p" becomes "/p?mxd=T&device=1". With no
        // token, "/p?id=3" becomes "/p?id=3&device=1".
        boolean isNeedAnd = false;
        if (!url.contains("?")) {
            sb.append("?");
        } else {
            isNeedAnd = true;
        }

        //1. 拼接token
        if (!TextUtils.isEmpty(mToken)) {

            if (isNeedAnd) {
                sb.append("&");
            }
            sb.append("mxd=").append(mToken);
            isNeedAnd = true;
        }

        if (isNeedAnd) {
            sb.append("&");
        }
        //2.手机端移动端
        sb.append("device=").append("1");

        String mRealUrl = sb.toString();

        // 日志里不输出带 token 的地址
        MLog.debug("我加载的url地址是--->>" + url);

        //引擎实例未创建成功
        if (!SonicEngine.isGetInstanceAllowed()) {

            //1 创建 SonicRuntime
            SonicRuntime sonicRuntime = new SonicRuntimeImpl(getApplication());
            //2创建 SonicConfig
            SonicConfig sonicConfig = new SonicConfig.Builder().build();
            //3.创建 SonicEngine
            SonicEngine.createInstance(sonicRuntime,sonicConfig);
        }
        // The session is keyed by the full address, token and device pair included. A null session
        // leaves resource loading to the WebView itself.
        sonicSession = SonicEngine.getInstance().createSession(mRealUrl,new SonicSessionConfig.Builder().setSupportLocalServer(true).build());

        // sonicSessionClient is assigned only when a session exists, and that later decides
        // between session-driven loading and a plain loadUrl.
        if (null != sonicSession) {
            sonicSessionClient = new SonicSessionClientImpl();
            sonicSession.bindClient(sonicSessionClient);
        }

        //5.WebViewClient
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On the normal path, this is what ends the loading bar shown in Event.
                ShapeLoadingBar.getInstance().cancel();
                if (sonicSession != null) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
            }

            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                 // The request-based overload, used from API 21, forwards to the string overload
                 // so both paths share one lookup.
                 return shouldInterceptRequest(view,request.getUrl().toString());
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                // Returning null lets the WebView fetch the resource itself; with a session, the
                // session may supply the response instead.
                if (sonicSession != null) {
                    return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                }
                return null;
            }

        });
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Together with LOAD_NO_CACHE, pages are fetched from the network rather than cache, and
        // passwords and form data are not stored.
        webSettings.setAppCacheEnabled(false);
        //关闭缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // With a session client, binding the WebView and calling clientReady lets the session
        // drive the load; otherwise the built address is loaded directly.
        if (null != sonicSessionClient) {
            sonicSessionClient.bindWebView(web_view);
            sonicSessionClient.clientReady();
        } else { // default mode
            web_view.loadUrl(mRealUrl);
        }

        // Makes testWithParam callable from page scripts as MyJSPhone.testWithParam.
        web_view.addJavascriptInterface(this, "MyJSPhone");

    }

    SonicSession sonicSession;
    SonicSessionClientImpl sonicSessionClient;


    @JavascriptInterface
    public void testWithParam(final String appData) {
        // 网页在 JavaBridge 线程调用，界面操作转到主线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPageData(appData);
            }
        });
    }

    /**
     * Each accepted message replaces the stored share info. The action is chosen by substring
     * search of the raw text: any mention of "contactPhone" opens the dial prompt, and otherwise
     * "index" opens the audio page.
     */
    private void onPageData(String appData) {

        MLog.debug("点击传递数据--->>" + appData);

        if (isRequestStr(appData)) {

            htmlShareInfo = JsonUtil.deserialize(appData, HtmlShareInfo.class);

            if (appData.contains("contactPhone")) {

                playPhone();
            } else if (appData.contains("index")) {

                /**
                 * 跳转到语音详情页面
                 */
                String index = JsonUtil.requestJSONfindName(appData, "index");

                String detailId = JsonUtil.requestJSONfindName(appData, "detailId");

                // model is the item parsed in Event. It is updated here and re-posted as a sticky
                // event that carries the chosen audio index and detail id before
                // AudioDetailActivity is opened.
                model.audioIndex = index;
                model.detailId = detailId;

                MessageEvent msgEvent = new MessageEvent(model.toString());
                EventBus.getDefault().postSticky(msgEvent);

                openActivity(AudioDetailActivity.class);
            }
        }



    }




    @Event({R.id.back, R.id.collection, R.id.fabulous, R.id.shard})
    private void viewOnClick(View v){
        // Collect and like pass the current id and type with selected and normal icons, acting on
        // the same two views that setCollecFabulous filled in Event.
        switch (v.getId()) {
            case R.id.back:
                //返回
                if (web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.collection:
                //收藏
                AppCollectionOrFabulousUtils.appCollectionUtil(this, detailId, favourType, R.mipmap.collection_select, R.mipmap.collection_normal, 6, collection);
                break;
            case R.id.fabulous:
                //点赞
                AppCollectionOrFabulousUtils.appFabulousUtil(this, detailId,favourType, R.mipmap.fabulous_select, R.mipmap.fabulous_normal, 6, fabulous, false,false, null);
                break;
            case R.id.shard:
                //分享
                shareHtml();
                break;
            default:break;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any share panel opened earlier.
        if (null != mShareAction) {
            mShareAction.close();
        }
    }

    /**
     * html分享
     */
    private void shareHtml() {

        // Share data sent by the page wins; otherwise the item's own address, title, text and
        // image are shared. With neither, nothing opens.
        if (htmlShareInfo != null && htmlShareInfo.getData() != null) {

            HtmlShareInfo.DataBean mShareInfoData = htmlShareInfo.getData();
            String mUrl = mShareInfoData.getUrl();
            String mTitle = mShareInfoData.getTitle();
            String mContent = mShareInfoData.getContent();
            String mPicUrl = mShareInfoData.getIcon();

            mShareAction = ShareOtherUtils.shareTool(this, mUrl, mTitle, mContent, mPicUrl);
            mShareAction.open();

        } else if (model != null) {

            mShareAction = ShareOtherUtils.shareTool(this, model.detailUrl, model.title, model.content, model.imgUrl);
            mShareAction.open();
        }

    }

    /**
     * 拨打电话
     */
    private void playPhone() {

        if (!isRequestStr(contactPhone)) {

            showShort(R.string.customer_empty_phone);
            return;
        }

        // Sheet entry 0 is the number and entry 1 is cancel. Only entry 0 acts, opening the dialer
        // prefilled with the number rather than placing the call.
        BottomSheet.Builder builder = new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title(getString(R.string.customer_phone));
        builder.sheet(0, contactPhone);
        builder.sheet(1, getString(R.string.cancel));
        BottomSheet sheet = builder.build();
        builder.listener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:

                        Intent localIntent = new Intent(Intent.ACTION_DIAL);
                        localIntent.setData(Uri.parse("tel:" + contactPhone));
                        // The intent is started from the application context rather than an
                        // activity, which requires FLAG_ACTIVITY_NEW_TASK.
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        QXApplication.getContext().startActivity(localIntent);
                        break;
                    default:break;
                }

            }
        });
        sheet.show();
    }


    @Override
    protected void onDestroy() {

        // The session is destroyed before EventBus unregistration and base teardown, and set to
        // null so the null-checked WebView callbacks skip it afterwards.
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
    }
}
