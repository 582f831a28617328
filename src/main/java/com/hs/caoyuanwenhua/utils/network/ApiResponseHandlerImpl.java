/*
 * Callback object that ApiRequest drives in order: onStart, then onResult or onError, then
 * onFinish. Subclasses override onSuccess to receive the parsed data. The optional loading bar
 * opens in onStart and closes in onFinish, so a subclass that overrides onFinish must call super
 * or the bar stays up.
 */
package com.hs.caoyuanwenhua.utils.network;

import android.content.Context;
import android.widget.Toast;

import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.dialog.DialogSingleUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求结果处理：code 为 200 时把 data 解析成 T 交给 onSuccess，否则提示服务器的 msg；结束后总会调用 onFinish
 */
public class ApiResponseHandlerImpl<T> {

    private final Context context;
    private final boolean showLoading;
    private final String loadingText;

    public ApiResponseHandlerImpl(Context context, boolean showLoading) {
        // Uses a fixed loading text when the caller gives none.
        this(context, showLoading, "加载中...");
    }

    public ApiResponseHandlerImpl(Context context, boolean showLoading, String loadingText) {
        this.context = context;
        this.showLoading = showLoading;
        this.loadingText = loadingText;
    }

    void onStart() {
        if (showLoading) {
            LoadingBar.getInstance().show(context, loadingText);
        }
    }

    void onResult(String result) {
        if (!JsonUtil.isOkOnlyStatus(result)) {
            Toast.makeText(context, JsonUtil.errorMsg(result), Toast.LENGTH_SHORT).show();
            return;
        }
        String data = JsonUtil.requestJSONfindName(result, "data");
        // T is read from the generic superclass, so the handler must be created as an anonymous
        // subclass with a concrete type argument. A plain instance has no parameterized
        // superclass, and this cast fails.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            // For String the data field is not parsed as JSON; it goes through
            // QXCommonUtil.setAttributeText instead.
            onSuccess((T) QXCommonUtil.setAttributeText(data));
        } else {
            // When data fails QXCommonUtil.isRequestStr, "{}" is deserialized in its place, so
            // onSuccess still receives an object rather than a parse of bad text.
            onSuccess(JsonUtil.deserialize(QXCommonUtil.isRequestStr(data) ? data : "{}", type));
        }
    }

    void onError() {
        // A result of 0 selects the no-network dialog; any other value selects the server-error
        // dialog.
        if (QXCommonUtil.isNetworkAvailable(context) == 0) {
            DialogSingleUtil.getInstance().showNoNetWork(context);
        } else {
            DialogSingleUtil.getInstance().showServerError(context);
        }
    }

    public void onSuccess(T data) {
    }

    public void onFinish() {
        if (showLoading) {
            LoadingBar.getInstance().cancel();
        }
    }
}
