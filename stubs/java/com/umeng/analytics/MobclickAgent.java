// Plain stand-in for UMeng analytics (com.umeng.analytics), written for this project: collects nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
