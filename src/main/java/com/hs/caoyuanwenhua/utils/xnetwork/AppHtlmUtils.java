/*
 * Builds every request in params and sends it from request. request shows an optional
 * ShapeLoadingBar, chooses GET or POST, and passes the raw reply to an OnAppHttpListener. Get,
 * Post and the showLoad variants differ only in which flags they pass. The collection, praise and
 * message calls wrap their listener with toCollectionListener, which adds the server status check.
 * Uploads go through upload, which reuses params, switches to multipart and reports progress to
 * the caller's own xUtils callback instead of a listener.
 */
package com.hs.caoyuanwenhua.utils.xnetwork;

import android.widget.TextView;

import com.hs.caoyuanwenhua.config.ApplicationConfig;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.dialog.DialogSingleUtil;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.network.ShapeLoadingBar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 接口请求：相对接口名拼在 ApplicationConfig.SERVER_URL 后，每个请求带上登录 token，回调都在主线程
 */
public class AppHtlmUtils {

    /**
     * isSuccess is true whenever a reply arrived, whatever its code; on any request error the
     * listener gets false with an empty string.
     */
    public interface OnAppHttpListener {
        /**
         * @param isSuccess 收到服务器回复
         * @param json      回复原文 {"code","msg","data"}
         */
        void onAppHttpState(boolean isSuccess, String json);
    }

    /**
     * isSuccess is true only when the request went through and JsonUtil.isOkOnlyStatus accepted
     * the reply; the raw reply is passed even when isSuccess is false.
     */
    public interface OnAppCollectionListener {
        /**
         * @param isSuccess 服务器返回成功
         * @param msg       回复原文
         */
        void onAppCollectionState(boolean isSuccess, String msg);
    }

    private static RequestParams params(String url, Map<String, String> map) {
        // Any URL starting with "http" is used as given; one like "personalCollect/getState" is
        // appended to SERVER_URL.
        RequestParams params = new RequestParams(url.startsWith("http") ? url : ApplicationConfig.SERVER_URL + url);
        // A null map sends only the token.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        // Added to every request, including GET calls and multipart uploads.
        params.addBodyParameter(AppHttpKey.TOKEN, LoginUserInfo.getUserToken());
        return params;
    }

    private static void request(final BaseActivity activity, boolean post, String url, Map<String, String> map,
                                final boolean showLoading, String loadingText, final OnAppHttpListener listener) {
        // When QXCommonUtil.isRequestStr rejects loadingText, as with the null that the wrappers
        // without a loading bar pass, the bar is shown without custom text.
        if (showLoading) {
            if (QXCommonUtil.isRequestStr(loadingText)) {
                ShapeLoadingBar.getInstance().show(activity, loadingText);
            } else {
                ShapeLoadingBar.getInstance().show(activity);
            }
        }
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onAppHttpState(true, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The no-network dialog needs an activity; with or without it, the listener still
                // receives false and an empty body.
                if (activity != null && QXCommonUtil.isNetworkAvailable(activity) == 0) {
                    DialogSingleUtil.getInstance().showNoNetWork(activity);
                }
                listener.onAppHttpState(false, "");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Closing the bar here instead of in onSuccess or onError removes it after success
                // and failure alike.
                if (showLoading) {
                    ShapeLoadingBar.getInstance().cancel();
                }
            }
        };
        // params is built at send time, so the token is read when the call is made.
        if (post) {
            x.http().post(params(url, map), callback);
        } else {
            x.http().get(params(url, map), callback);
        }
    }

    /**
     * No loading bar for this call or for Post.
     */
    public static void Get(BaseActivity activity, String url, Map<String, String> map, OnAppHttpListener listener) {
        request(activity, false, url, map, false, null, listener);
    }

    public static void Post(BaseActivity activity, String url, Map<String, String> map, OnAppHttpListener listener) {
        request(activity, true, url, map, false, null, listener);
    }

    /**
     * Same as Get and Post, but with the caller choosing whether a loading bar appears and what
     * text it shows.
     */
    public static void showLoadGet(BaseActivity activity, String url, Map<String, String> map, boolean showLoading,
                                   String loadingText, OnAppHttpListener listener) {
        request(activity, false, url, map, showLoading, loadingText, listener);
    }

    public static void showLoadPost(BaseActivity activity, String url, Map<String, String> map, boolean showLoading,
                                    String loadingText, OnAppHttpListener listener) {
        request(activity, true, url, map, showLoading, loadingText, listener);
    }

    /**
     * Adapts a collection listener: a reply counts as success only if the request went through and
     * its status is OK.
     */
    private static OnAppHttpListener toCollectionListener(final OnAppCollectionListener listener) {
        return new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String json) {
                listener.onAppCollectionState(isSuccess && JsonUtil.isOkOnlyStatus(json), json);
            }
        };
    }

    /**
     * 收藏或点赞
     *
     * @param isCollection true 收藏，false 点赞
     * @param add          true 添加，false 取消
     */
    public static void collectionOrPraise(BaseActivity activity, boolean isCollection, String detailId, boolean add,
                                          String favourType, OnAppCollectionListener listener) {
        Map<String, String> map = new java.util.HashMap<>();
        map.put(AppHttpKey.DETAIL_ID, detailId);
        map.put(AppHttpKey.FAVOUR_TYPE, favourType);
        // Booleans are sent as "1" or "0"; for example, removing a praise sends isCollection=0 and
        // add=0.
        map.put("isCollection", isCollection ? "1" : "0");
        map.put("add", add ? "1" : "0");
        request(activity, true, "personalCollect/collectOrPraise", map, false, null, toCollectionListener(listener));
    }

    /**
     * Shorthand that passes 6 as the drawable direction for both views.
     */
    public static void setCollecFabulous(BaseActivity activity, String detailId, String favourType, TextView collectView,
                                         TextView praiseView, int collectNormal, int collectSelect, int praiseNormal, int praiseSelect) {
        setCollecFabulousDiection(activity, detailId, favourType, collectView, praiseView, 6, 6,
                collectNormal, collectSelect, praiseNormal, praiseSelect);
    }

    /**
     * 查询收藏、点赞状态并画到控件上；控件的 tag 是当前状态（Boolean），查询回来之前为 FALSE
     */
    public static void setCollecFabulousDiection(BaseActivity activity, String detailId, String favourType,
                                                 final TextView collectView, final TextView praiseView,
                                                 final int collectDirection, final int praiseDirection,
                                                 final int collectNormal, final int collectSelect,
                                                 final int praiseNormal, final int praiseSelect) {
        // Resets both views to unselected first, so a reused view never shows the previous item's
        // state while the query runs, and a logged-out user just sees both unselected.
        collectView.setTag(Boolean.FALSE);
        praiseView.setTag(Boolean.FALSE);
        QXCommonUtil.setTextViewDrawableDirection(collectView, collectDirection, collectNormal);
        QXCommonUtil.setTextViewDrawableDirection(praiseView, praiseDirection, praiseNormal);
        // No request is made without a login, so the views keep the unselected state set above.
        if (!LoginUserInfo.checkUserLogin()) {
            return;
        }
        Map<String, String> map = new java.util.HashMap<>();
        map.put(AppHttpKey.DETAIL_ID, detailId);
        map.put(AppHttpKey.FAVOUR_TYPE, favourType);
        // A failed request or a reply that is not OK leaves the reset state in place.
        Get(activity, "personalCollect/getState", map, new OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String json) {
                if (isSuccess && JsonUtil.isOkOnlyStatus(json)) {
                    String data = JsonUtil.requestJSONfindName(json, "data");
                    boolean collected = JsonUtil.requestJSONBooleanKey(data, "isCollection");
                    boolean praised = JsonUtil.requestJSONBooleanKey(data, "isPraise");
                    collectView.setTag(collected);
                    praiseView.setTag(praised);
                    QXCommonUtil.setTextViewDrawableDirection(collectView, collectDirection, collected ? collectSelect : collectNormal);
                    QXCommonUtil.setTextViewDrawableDirection(praiseView, praiseDirection, praised ? praiseSelect : praiseNormal);
                }
            }
        });
    }

    /**
     * Each path becomes one part named "file", so several files repeat that name; a null list
     * sends only the fields and the token. No loading bar or network dialog is shown; all results
     * go to the caller's callback.
     */
    private static void upload(String url, Map<String, String> map, List<String> filePaths,
                               Callback.ProgressCallback<String> callback) {
        RequestParams params = params(url, map);
        params.setMultipart(true);
        if (filePaths != null) {
            for (String path : filePaths) {
                params.addBodyParameter("file", new File(path));
            }
        }
        x.http().post(params, callback);
    }

    /**
     * 上传文件，挂到 idTag 指定的记录上
     */
    public static void updataAppFile(String idTag, String fileTag, List<String> filePaths, boolean isImage,
                                     Callback.ProgressCallback<String> callback) {
        Map<String, String> map = new java.util.HashMap<>();
        map.put("idTag", idTag);
        map.put("fileTag", fileTag);
        map.put("isImage", isImage ? "1" : "0");
        // The URL is looked up by fileTag in ApplicationConfig.UPDATE_FILE_MAP; with no entry,
        // String.valueOf gives "null", which params then treats as a relative path after
        // SERVER_URL.
        upload(String.valueOf(ApplicationConfig.UPDATE_FILE_MAP.get(fileTag)), map, filePaths, callback);
    }

    /**
     * 发布留言，回复的 data 带 fileTag、idTag 供上传附件
     */
    public static void updataAppMsg(BaseActivity activity, String title, String content, String phone, boolean showLoading,
                                    String loadingText, OnAppCollectionListener listener) {
        Map<String, String> map = new java.util.HashMap<>();
        map.put("title", title);
        map.put(AppHttpKey.CONTENT, content);
        map.put("phone", phone);
        // The caller reads fileTag and idTag from the raw reply the listener receives and then
        // passes them to updataAppFile.
        request(activity, true, "personalMsg/addMessage", map, showLoading, loadingText, toCollectionListener(listener));
    }

    /**
     * 保存个人资料，filePaths 为头像（可为 null）
     */
    public static void updataAppUser(Map<String, String> map, List<String> filePaths, Callback.ProgressCallback<String> callback) {
        // Sends the profile fields and any avatar as one multipart request.
        upload("personal/updateUserInfo", map, filePaths, callback);
    }
}
