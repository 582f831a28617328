// Plain stand-in for UMeng's DeviceConfig (com.umeng.socialize.utils), written for this project: the static context
// that UMConfigure.init fills with the application context.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

    public static Context context;
}
