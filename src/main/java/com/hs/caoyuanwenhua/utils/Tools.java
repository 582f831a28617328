/*
 * Opens the system wireless settings screen; FLAG_ACTIVITY_NEW_TASK lets this start even from a
 * context that is not an Activity.
 */
package com.hs.caoyuanwenhua.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class Tools {

    /**
     * 打开系统网络设置
     */
    public static void toSystemSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
