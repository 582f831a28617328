/*
 * Keeps one app-wide ProgressDialog behind a lazily created singleton. Every show overload ends in
 * the three-argument one, which dismisses any dialog still held before building and showing a new
 * one; cancel dismisses it and forgets it.
 */
package com.hs.caoyuanwenhua.utils.network;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingBar {
    private static LoadingBar instance;

    public static synchronized LoadingBar getInstance() {
        if (instance == null) {
            instance = new LoadingBar();
        }
        return instance;
    }

    private LoadingBar() {
    }

    private ProgressDialog progressDialog;


    public void show(Context context) {
        show(context, "加载中...");
    }

    public void show(Context context, String msg) {
        show(context, msg, false);
    }

    public void show(Context context, String content, boolean cancelable) {
        // Without this the previous dialog would stay on screen with no reference left to dismiss
        // it.
        cancel();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(content);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void cancel() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
