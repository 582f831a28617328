// Plain stand-in for UMeng's share SDK config (com.umeng.socialize), written for this project: settings are ignored.
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
