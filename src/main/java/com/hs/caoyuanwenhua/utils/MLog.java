/*
 * Writes debug messages to Logcat under one tag; null is logged as "null".
 */
package com.hs.caoyuanwenhua.utils;

import android.util.Log;

public class MLog {
    private static final String TAG = "QX";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
