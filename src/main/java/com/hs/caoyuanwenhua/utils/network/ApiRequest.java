/*
 * Sends a form-encoded POST through xUtils and reports to an ApiResponseHandlerImpl. onStart runs
 * before sending; then onResult gets the raw body on success or onError is called on failure, and
 * onFinish follows once xUtils finishes the request.
 */
package com.hs.caoyuanwenhua.utils.network;

import com.hs.caoyuanwenhua.context.LoginUserInfo;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * 表单 POST，结果交给 ApiResponseHandlerImpl
 */
public class ApiRequest {

    public <T> void post(List<KeyValue> params, String url, final ApiResponseHandlerImpl<T> handler) {
        RequestParams requestParams = new RequestParams(url);
        for (KeyValue keyValue : params) {
            requestParams.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        // The login token is appended after the caller's parameters under the field from
        // AppHttpKey.TOKEN, so every request made here carries it.
        requestParams.addBodyParameter(AppHttpKey.TOKEN, LoginUserInfo.getUserToken());
        // Runs synchronously before the request is queued, so a loading bar is already up before
        // any callback can close it.
        handler.onStart();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handler.onResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.onError();
            }

            // Cancellation is not passed on to the handler.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                handler.onFinish();
            }
        });
    }
}
