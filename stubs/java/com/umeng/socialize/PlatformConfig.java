// Plain stand-in for UMeng's share SDK platform keys (com.umeng.socialize), written for this project: keys are ignored.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
