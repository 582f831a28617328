/*
 * Application entry point that publishes itself as the static context, instance and main-thread
 * Handler other classes read. Its static block sets global SmartRefreshLayout defaults when the
 * class loads. onCreate then starts MultiDex, xUtils, IjkPlayer logging, the cache database and
 * Umeng. saveLoginResult turns a login response into a cached token and User through SPAppUtil and
 * LoginUserInfo, then sends a local broadcast. Until onCreate runs, getContext and getMainHandler
 * return null.
 */
package com.hs.caoyuanwenhua.context;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.User;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.sp.SPAppUtil;
import com.hs.caoyuanwenhua.utils.sp.SPUtil;
import com.hs.caoyuanwenhua.utils.x_utils.DbCreatUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.xutils.x;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class QXApplication extends Application {
    static {
        // The static block runs when the class loads, before any activity inflates a
        // SmartRefreshLayout, so every instance picks up these defaults.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // This initializer runs for each new SmartRefreshLayout. It turns on auto load-more and
        // bounce, blocks over-scroll drag and sets the theme colours from the two colour
        // resources.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            layout.setEnableAutoLoadMore(true);//开启自动加载功能
            layout.setEnableOverScrollDrag(false);//禁止越界拖动
            layout.setEnableOverScrollBounce(true);//开启越界回弹功能
            layout.setEnableLoadMoreWhenContentNotFull(true);
            layout.setEnableScrollContentWhenRefreshed(true);
            layout.setPrimaryColorsId(R.color.general_refreshHeaderBgColor, R.color.general_refreshHeaderTextColor);//全局设置主题颜色
            layout.getLayout().setTag("close egg");
        });
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context);
        });
    }

    private static Context mContext = null;

    public static Context getContext() {
        return mContext;
    }

    private static Handler mainHandler;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    private static QXApplication application;

    /**
     * Once onCreate has assigned application, this returns the running Application without
     * creating anything.
     */
    public static synchronized QXApplication getInstance() {
        if (application == null) {
            synchronized (QXApplication.class) {
                if (application == null) {
                    application = new QXApplication();
                }
            }
        }
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mContext = this;
        // getInstance 返回正在运行的这个 Application
        application = this;
        // onCreate runs on the main thread, so this no-argument Handler is bound to the main
        // looper, and posts through getMainHandler run on the UI thread.
        mainHandler = new Handler();

        MultiDex.install(this);

        x.Ext.init(this);
        x.Ext.setDebug(false);
        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);

        // Creates the cache database once at startup, so later database code can assume it exists.
        DbCreatUtils.newInstance();//创建缓存数据库

        initUMeng();
    }

    /**
     * Takes the raw login response and extracts its "data" node. If that node is empty, nothing is
     * cached and no broadcast is sent. For a response like {"data":{"accessToken":"abc",...}},
     * "abc" is stored under USER_TOKEN, and the whole data object is stored as the User.
     */
    public void saveLoginResult(String successStr) {
        //封装到User数据类
        //记录用户登录状态，以后访问网络就通过用户标识accessToken
        //用户登录成功后就可以了
        String jsonObjStr = JsonUtil.requestJSONfindName(successStr, "data");
        if (!TextUtils.isEmpty(jsonObjStr)) {
            User user = JsonUtil.requestJSONClazz(jsonObjStr, User.class);
            //4.缓存当前登录用户

            SPUtil spUtil = SPAppUtil.getUserCache();
            spUtil.setSPString(getContext(), spUtil.USER_TOKEN, user.accessToken);
            //2.缓存当前用户对象
            LoginUserInfo.updateUser(user);

            Intent intent = new Intent("app.qx.login");
            // LocalBroadcastManager keeps the "app.qx.login" intent inside this process, so only
            // receivers registered through it are notified.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Starts Umeng with the app key and the "umeng" channel for phone devices, turns on automatic
     * page tracking and registers the WeChat and QQ credentials with PlatformConfig.
     */
    public void initUMeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

}
