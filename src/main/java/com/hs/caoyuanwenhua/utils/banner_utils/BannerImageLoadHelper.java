/*
 * Banner image loader: each item's path, whatever its type, is turned into a string with
 * String.valueOf and loaded into the ImageView by GlideBaseUtils.glideBase.
 */
package com.hs.caoyuanwenhua.utils.banner_utils;

import android.content.Context;
import android.widget.ImageView;

import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoadHelper extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideBaseUtils.glideBase(context,String.valueOf(path),imageView,false,false,0);
    }
}
