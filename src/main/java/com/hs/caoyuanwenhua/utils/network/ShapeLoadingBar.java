/*
 * Shows one ShapeLoadingDialog at a time through a lazily created singleton. show dismisses the
 * held dialog and builds a new one, refreshText changes the text of the held dialog, and cancel
 * dismisses it and drops it.
 */
package com.hs.caoyuanwenhua.utils.network;

import android.app.Activity;
import android.content.Context;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.view.customer.loadingview.ShapeLoadingDialog;

public class ShapeLoadingBar {
    private static ShapeLoadingBar instance;

    public static synchronized ShapeLoadingBar getInstance() {
        if (instance == null) {
            instance = new ShapeLoadingBar();
        }
        return instance;
    }

    private ShapeLoadingBar() {
    }

    private ShapeLoadingDialog shapeLoadingDialog;



    public void show(Context context) {
        show(context, "加载中，请稍候...");
    }

    public void show(Context context, String msg) {
        show(context, false, msg);
    }

    public void show(Context context, boolean touchOutSide, String content) {
        cancel();
        init(context, touchOutSide, content);
    }

    private void init(Context mContext, boolean isCancel, String msg) {
        shapeLoadingDialog = new ShapeLoadingDialog(mContext);
        shapeLoadingDialog.setCanceledOnTouchOutside(isCancel);
        // White stays only on a dialog that is never shown; before showing, the text color is
        // switched to app_main_back.
        shapeLoadingDialog.setLoadingTextColor(mContext.getResources().getColor(R.color.white));
        shapeLoadingDialog.setLoadingText(msg);
        // Only a live Activity shows the dialog. For any other Context, or a destroyed Activity,
        // the dialog is built and kept but never shown, and a later cancel still dismisses it.
        if(mContext instanceof Activity){
            Activity activity = (Activity) mContext;
            if(!activity.isDestroyed()){
                shapeLoadingDialog.setLoadingTextColor(mContext.getResources().getColor(R.color.app_main_back));
                shapeLoadingDialog.show();
            }
        }
    }

    public void cancel() {
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.dismiss();
            shapeLoadingDialog = null;
        }
    }

    public void refreshText(String content) {
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.setLoadingText(content);
        }
    }
}
