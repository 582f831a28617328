/*
 * Keeps one shared instance that shows three kinds of alert dialog: no network, server error, and
 * a caller-configured update prompt. Each show method cancels and drops any dialog of its kind
 * still held, builds a new AlertDialog on the given context, stores it in that kind's field and
 * shows it. A dismiss listener clears the field only if it still points at the dismissed dialog,
 * so at most one dialog per kind is tracked at a time.
 */
package com.hs.caoyuanwenhua.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.utils.Tools;

/**
 * dialog 单例工具类
 */

public class DialogSingleUtil {
    /**
     * Each field holds the last dialog of its kind that was built and not yet dismissed, or null.
     */
    private AlertDialog noNetDialog;
    private AlertDialog serverDialog;
    private AlertDialog updateDialog;

    private DialogSingleUtil() {
    }

    private static DialogSingleUtil instance;

    /**
     * Creation is lazy and synchronized, so concurrent first calls still share one instance.
     */
    public synchronized static DialogSingleUtil getInstance() {
        if (instance == null) {
            instance = new DialogSingleUtil();
        }

        return instance;
    }

    /**
     * 网络错误显示网络
     *
     * @param context
     */
    public void showNoNetWork(final Context context) {
        if (noNetDialog != null) {
            // A failure while cancelling the old dialog is printed and ignored, so the new dialog
            // is still built.
            try {
                noNetDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            noNetDialog = null;
        }
        noNetDialog = new AlertDialog.Builder(context).create();
        noNetDialog.setTitle(R.string.dialog_title);
        noNetDialog.setMessage(context.getResources().getString(
                R.string.no_network));
        noNetDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources()
                        .getString(R.string.set_network),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens system settings through Tools.toSystemSetting;
                        // AlertDialog then dismisses the dialog, which clears the field.
                        Tools.toSystemSetting(context);
                    }
                });
        noNetDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources()
                        .getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // Clearing the field on dismiss lets the next call skip cancelling a dialog that is
        // already gone. Only the dialog the field still holds is cleared: a replaced dialog's
        // dismiss arrives after its successor is stored.
        noNetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (noNetDialog == dialog) {
                    noNetDialog = null;
                }
            }
        });
        try {
            // If the context's window can no longer host a dialog, show throws BadTokenException.
            // The exception is printed and the dismiss listener never runs, so the field keeps the
            // unshown dialog until the next call cancels it.
            noNetDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }


    public void showServerError(final Context context) {
        if (serverDialog != null) {
            try {
                serverDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            serverDialog = null;
        }
        serverDialog = new AlertDialog.Builder(context).create();
        serverDialog.setTitle(R.string.dialog_title);
        serverDialog.setMessage(context.getResources().getString(
                R.string.the_server_no_respond));
        // This dialog has a single button, placed in the negative slot, which only cancels the
        // dialog.
        serverDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources()
                        .getString(R.string.dialog_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        serverDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (serverDialog == dialog) {
                    serverDialog = null;
                }
            }
        });
        try {
            serverDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike the other two methods, this one takes the title, message and both buttons from the
     * caller; empty or null text leaves that part out.
     */
    public void showUpdateMessageDialog(boolean cancelable, final Context context, String title,
                                        String message, String positiveText,
                                        DialogInterface.OnClickListener positiveClickListener, String negativeText,
                                        DialogInterface.OnClickListener negativeClickListener) {
        if (updateDialog != null) {
            try {
                updateDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateDialog = null;
        }
        updateDialog = new AlertDialog.Builder(context).create();
        // With cancelable false, neither the back key nor a tap outside closes the dialog; only a
        // button does.
        updateDialog.setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            updateDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            updateDialog.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            // A null listener is accepted; the button then just closes the dialog.
            updateDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveText, positiveClickListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            updateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeText, negativeClickListener);
        }
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (updateDialog == dialog) {
                    updateDialog = null;
                }
            }
        });
        // As in the other methods, a BadTokenException from show is printed instead of
        // propagating.
        try {
            updateDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
