/*
 * Routes Sonic SDK log calls to Logcat, passing the SDK's level unchanged as the Log.println
 * priority, so it is read as a Log priority such as Log.DEBUG.
 */
package com.hs.caoyuanwenhua.utils.tencent;

import android.content.Context;
import android.util.Log;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * Sonic 运行时：日志转到 Logcat。
 */
public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public void log(String tag, int level, String message) {
        Log.println(level, tag, message);
    }
}
