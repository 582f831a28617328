/*
 * A loading dialog built in code rather than from a layout: a vertical, centred spinner above one
 * line of text. The text view is kept in a field so setLoadingText and setLoadingTextColor work
 * before or during show(); the other methods pass straight to the wrapped Dialog.
 */
package com.hs.caoyuanwenhua.ui.view.customer.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：一个转圈和一行文字，文字在显示时也可更新
 */
public class ShapeLoadingDialog {

    private final Dialog dialog;
    private final TextView textView;

    public ShapeLoadingDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp as pixels, truncated: density 2 gives 48.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The text stays empty until setLoadingText is called.
        layout.addView(textView);
        dialog.setContentView(layout);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setLoadingTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
