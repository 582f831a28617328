// Plain stand-in for UMeng's common init (com.umeng.commonsdk), written for this project: no network; it only
// keeps the application context in DeviceConfig.context, as the SDK does.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.DeviceConfig;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        DeviceConfig.context = context.getApplicationContext();
    }
}
