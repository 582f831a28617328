// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): a small working replacement written for this project.
package com.tencent.sonic.sdk;

/**
 * One page load: once its client is bound and ready, it loads its URL through the client.
 */
public class SonicSession {
    private final String srcUrl;
    private SonicSessionClient sessionClient;

    SonicSession(String srcUrl, SonicSessionConfig config) {
        this.srcUrl = srcUrl;
    }

    public boolean bindClient(SonicSessionClient client) {
        sessionClient = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    public boolean onClientReady() {
        if (sessionClient == null) {
            return false;
        }
        sessionClient.loadUrl(srcUrl, null);
        return true;
    }

    /** No cache here: the WebView fetches every resource itself. */
    public Object onClientRequestResource(String url) {
        return null;
    }

    public boolean onClientPageFinished(String url) {
        return false;
    }

    public void destroy() {
        sessionClient = null;
    }
}
