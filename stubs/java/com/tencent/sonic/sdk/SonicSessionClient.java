// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): a small working replacement written for this project.
package com.tencent.sonic.sdk;

import android.os.Bundle;

/**
 * The WebView side of a session; the subclass loads URLs into its WebView.
 */
public abstract class SonicSessionClient {
    protected SonicSession session;

    public void bindSession(SonicSession session) {
        this.session = session;
    }

    public SonicSession getSession() {
        return session;
    }

    public Object requestResource(String url) {
        return session != null ? session.onClientRequestResource(url) : null;
    }

    public void pageFinish(String url) {
        if (session != null) {
            session.onClientPageFinished(url);
        }
    }

    public abstract void loadUrl(String url, Bundle extraData);
}
