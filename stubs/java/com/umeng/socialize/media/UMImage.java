// Plain stand-in for UMeng's share SDK image (com.umeng.socialize.media), written for this project: holds nothing
// the share needs, since no share leaves the device.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setTitle(String title) {
    }
}
