/*
 * Connects a Sonic session to a WebView. bindWebView must be called before the session asks to
 * load a URL, because loadUrl uses the bound view directly.
 */
package com.hs.caoyuanwenhua.utils.tencent;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * Sonic 会话客户端：会话通过它把地址加载到绑定的 WebView。
 */
public class SonicSessionClientImpl extends SonicSessionClient {
    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * WebView 设置完毕后调用，会话随即加载它的地址。
     */
    public void clientReady() {
        // session is inherited from SonicSessionClient; if no session has been attached, this call
        // does nothing.
        if (session != null) {
            session.onClientReady();
        }
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        webView.loadUrl(url);
    }
}
