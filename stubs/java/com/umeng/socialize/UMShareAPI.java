// Plain stand-in for UMeng's share SDK sign-in (com.umeng.socialize), written for this project: no network; sign-in
// completes with uid = system property "umeng.uid", or cancels when that is unset or empty.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        // Always false here, so the platform never counts as signed in; UMeng reports the real
        // sign-in state.
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, 2, listener);
    }

    /**
     * Never calls the listener here, unlike UMeng.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void signIn(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final String uid = System.getProperty("umeng.uid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (uid == null || uid.isEmpty()) {
                    listener.onCancel(platform, action);
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("uid", uid);
                listener.onComplete(platform, action, data);
            }
        });
    }
}
