/*
 * Hands a point to a map app through a geo: URI.
 */
package com.hs.caoyuanwenhua.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 导航：把地点交给手机上的地图应用（geo: 意图）
 */
public class MyMapUtils {

    public static void guide(Activity activity, double[] latLng, String addressName) {
        // latLng[0] is latitude and latLng[1] longitude, as geo: expects; a null name becomes an
        // empty label.
        Uri uri = Uri.parse("geo:" + latLng[0] + "," + latLng[1] + "?q=" + latLng[0] + "," + latLng[1]
                + "(" + Uri.encode(addressName == null ? "" : addressName) + ")");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
