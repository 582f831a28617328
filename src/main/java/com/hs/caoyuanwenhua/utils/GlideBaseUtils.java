/*
 * Wraps Glide so each loader first skips destroyed Activities, then builds RequestOptions and
 * loads into the ImageView. General images share options(), where placeholder sets both the
 * loading and the error image while centerCrop and radius pick the transform; avatar loaders use a
 * fixed default image and a circle or rounded crop instead. Several public methods only forward to
 * glideBase with fixed flags.
 */
package com.hs.caoyuanwenhua.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hs.caoyuanwenhua.R;

/**
 * 图片加载：placeholder 是否显示占位图，centerCrop 是否裁剪铺满，radius 圆角 dp（0 不圆角）
 */
public class GlideBaseUtils {

    private static RequestOptions options(Context context, boolean placeholder, boolean centerCrop, int radius, int placeholderRes) {
        RequestOptions options = new RequestOptions();
        if (placeholder) {
            options = options.placeholder(placeholderRes).error(placeholderRes);
        }
        // With both set, the crop runs before the rounding, so corners are cut from the filled
        // area.
        if (centerCrop && radius > 0) {
            options = options.transform(new CenterCrop(), new RoundedCorners(dp(context, radius)));
        } else if (centerCrop) {
            options = options.centerCrop();
        } else if (radius > 0) {
            options = options.transform(new RoundedCorners(dp(context, radius)));
        }
        return options;
    }

    /** 页面关闭后才到的回复不再加载图片（Glide 不能为已销毁的 Activity 加载） */
    private static boolean destroyed(Context context) {
        // Contexts that are not Activities, such as the application context, always pass.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    private static int dp(Context context, int dp) {
        // Rounded to nearest: 5dp at density 1.5 is 7.5, plus 0.5 gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void glideBase(Context context, String url, ImageView imageView, boolean placeholder, boolean centerCrop, int radius) {
        if (destroyed(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options(context, placeholder, centerCrop, radius, R.mipmap.img_h_defalut)).into(imageView);
    }

    public static void glideBase1579(Context context, String url, ImageView imageView, boolean placeholder, boolean centerCrop, int radius) {
        // Forwards unchanged, so it behaves exactly like glideBase.
        glideBase(context, url, imageView, placeholder, centerCrop, radius);
    }

    public static void glideBaseNormal(Context context, String url, ImageView imageView) {
        // Shows the default image while loading and on failure, cropped to fill, with no rounding.
        glideBase(context, url, imageView, true, true, 0);
    }

    public static void glideBaseNormal(Context context, Uri uri, ImageView imageView) {
        if (destroyed(context)) {
            return;
        }
        Glide.with(context).load(uri).apply(options(context, true, true, 0, R.mipmap.img_h_defalut)).into(imageView);
    }

    public static void glideBaseVerNormal(Context context, String url, ImageView imageView) {
        // Same result as the String version of glideBaseNormal.
        glideBase(context, url, imageView, true, true, 0);
    }

    /**
     * 头像：radius 为 0 时圆形
     */
    public static void glideHead(Context context, String url, ImageView imageView, boolean placeholder, boolean centerCrop, int radius) {
        if (destroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.activity_my_user_img_default)
                .error(R.mipmap.activity_my_user_img_default);
        // The placeholder and centerCrop arguments are not read; radius 0 gives a circle, above 0
        // a centre crop with rounded corners.
        options = radius > 0 ? options.transform(new CenterCrop(), new RoundedCorners(dp(context, radius))) : options.transform(new CircleCrop());
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 本地图片会被覆盖，不走缓存
     */
    public static void glideHeadLoacl(Context context, String path, ImageView imageView, boolean placeholder, boolean centerCrop, int radius) {
        if (destroyed(context)) {
            return;
        }
        // All three flags are ignored; the circle crop is fixed, and skipping both caches reloads
        // the file even when its path is unchanged.
        Glide.with(context).load(path).apply(new RequestOptions().transform(new CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(imageView);
    }
}
