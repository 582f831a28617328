/*
 * Static helpers that build and show a one-off AlertDialog with an optional title, an optional
 * message and up to two buttons. The String overload leaves out any part whose text is null or
 * empty, and the int overload any part whose resource id is 0. The two error variants fix the
 * title to R.string.dialog_title and then delegate. Nothing is stored, so unlike DialogSingleUtil,
 * repeated calls stack separate dialogs.
 */
package com.hs.caoyuanwenhua.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.hs.caoyuanwenhua.R;

/**
 * dialog 工具类
 */

public class DialogUtil {
    /**
     * 只要标题，内容，和两个按钮
     *
     * @param context
     * @param title
     * @param message
     * @param positiveText
     * @param positiveClickListener
     * @param negativeText
     * @param negativeClickListener
     */
    public static void showMessageDialog(final Context context, String title,
                                         String message, String positiveText,
                                         DialogInterface.OnClickListener positiveClickListener, String negativeText,
                                         DialogInterface.OnClickListener negativeClickListener) {
        // Each call creates a fresh dialog and returns no reference to it, so only its buttons or
        // the back key can close it.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveText, positiveClickListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeText, negativeClickListener);
        }
        try {
            // When the context's window can no longer host a dialog, the BadTokenException is
            // printed and the method returns normally.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * In this resource-id overload, 0 means "omit"; this works because Android never assigns 0 as
     * a resource id. A nonzero id that does not exist makes getString throw.
     */
    public static void showMessageDialog(final Context context, int title,
                                         int message, int positive,
                                         DialogInterface.OnClickListener positiveClickListener, int nagetive,
                                         DialogInterface.OnClickListener negativeClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (title != 0) {
            // setTitle takes the id directly, while the message and button ids are resolved
            // through getResources().getString.
            dialog.setTitle(title);
        }
        if (message != 0) {
            dialog.setMessage(context.getResources().getString(message));
        }
        if (positive != 0) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(positive), positiveClickListener);
        }
        if (nagetive != 0) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(nagetive), negativeClickListener);
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示带标题对话框,两个按钮,标题为R.string.dialog_title
     *
     * @param context
     * @param errorMsg
     * @param positiveText
     * @param positiveClickListener
     * @param negativeText
     * @param negativeClickListener
     */
    public static void showErrorMessageDialog(final Context context,
                                              int errorMsg, int positiveText,
                                              DialogInterface.OnClickListener positiveClickListener, int negativeText,
                                              DialogInterface.OnClickListener negativeClickListener) {
        // Delegates to the int overload, so an errorMsg or button id of 0 is omitted there.
        showMessageDialog(context, R.string.dialog_title, errorMsg, positiveText,
                positiveClickListener, negativeText, negativeClickListener);
    }

    public static void showErrorMessageDialog(final Context context,
                                              String errorMsg, String positiveText,
                                              DialogInterface.OnClickListener positiveClickListener, String negativeText,
                                              DialogInterface.OnClickListener negativeClickListener) {
        // The title is resolved to a String first, so the String overload is chosen and its
        // null-or-empty checks apply to the other arguments.
        showMessageDialog(context, context.getResources().getString(R.string.dialog_title), errorMsg, positiveText,
                positiveClickListener, negativeText, negativeClickListener);
    }
}
