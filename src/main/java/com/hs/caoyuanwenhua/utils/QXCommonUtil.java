/*
 * Static helpers for string and list checks, compound drawables, main-thread posting, network
 * state, random strings and toasts; toasts and posting go through QXApplication's context and main
 * handler.
 */
package com.hs.caoyuanwenhua.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.hs.caoyuanwenhua.context.QXApplication;

import java.util.List;
import java.util.Random;

/**
 * 常用工具方法
 */
public class QXCommonUtil {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 非空、非空白且不是 "null"
     */
    public static boolean isRequestStr(String str) {
        // Trimming first means "  null " and blank text both count as absent.
        return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
    }

    public static boolean isRequestList(List<?> list) {
        return list != null && list.size() > 0;
    }

    public static String setAttributeText(String str) {
        // Unlike isRequestStr, only the exact text "null" is cleared; blank text passes through.
        return str == null || "null".equals(str) ? "" : str;
    }

    /**
     * 方向按九宫格键盘：8 上、2 下、4 左、6 右
     */
    public static void setTextViewDrawableDirection(TextView textView, int direction, int drawableRes) {
        Drawable drawable = textView.getContext().getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws with the bounds it is given, so they are set from the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (direction) {
            case 8:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
            case 6:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            // 4 and any unlisted value put the drawable on the left.
            default:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }

    public static void runOnUIThread(Runnable runnable) {
        // Always posted, so the runnable runs later even when called on the main thread.
        QXApplication.getMainHandler().post(runnable);
    }

    public static boolean isMobileNO(String mobile) {
        return VerificationUtils.isMoblePhone(mobile);
    }

    /**
     * @return 0 无网络，否则为网络类型 + 1
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Adding 1 keeps TYPE_MOBILE (0) apart from no network: mobile gives 1, Wi-Fi 2.
        return info != null && info.isConnected() ? info.getType() + 1 : 0;
    }

    public static String randomStr(int n) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Each character is one of 62 letters and digits; n of 0 returns an empty string.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static void showShort(int resId) {
        Toast.makeText(QXApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
