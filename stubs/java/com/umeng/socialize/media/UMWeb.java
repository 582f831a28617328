// Plain stand-in for UMeng's share SDK web link (com.umeng.socialize.media), written for this project: holds nothing
// the share needs, since no share leaves the device.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
