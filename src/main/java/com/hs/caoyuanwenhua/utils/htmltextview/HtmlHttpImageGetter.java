/*
 * Supplies images to Html.fromHtml by returning an empty wrapper drawable at once and asking Glide
 * to load the source in the background. When Glide delivers the image, its size is computed from
 * the TextView, applied to both the image and the wrapper, and the wrapper starts drawing it.
 * Setting the text again makes the view lay out around the new size. Each getDrawable call starts
 * its own load, and a failed load leaves the wrapper empty.
 */
package com.hs.caoyuanwenhua.utils.htmltextview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 网络图片：先返回空白占位，图片加载完后按 TextView 宽度缩放并重绘
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView textView;

    public HtmlHttpImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        Glide.with(textView.getContext()).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Falls back to the image's own width when the TextView has not been measured yet
                // and reports width 0.
                int width = textView.getWidth() > 0 ? textView.getWidth() : resource.getIntrinsicWidth();
                // Height keeps the aspect ratio with integer division: a 400x300 image in a
                // 1080-pixel-wide view gets 300*1080/400 = 810. A non-positive intrinsic width
                // leaves the intrinsic height unscaled.
                int height = resource.getIntrinsicWidth() > 0
                        ? resource.getIntrinsicHeight() * width / resource.getIntrinsicWidth() : resource.getIntrinsicHeight();
                resource.setBounds(0, 0, width, height);
                // The text layout sized the span from the wrapper, whose bounds start empty, so
                // the wrapper must get the same bounds as the image.
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = resource;
                // Re-setting the current text forces a new layout, so the span picks up the
                // wrapper's new bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    /**
     * Placeholder handed to the text: it draws nothing until the loaded image is assigned, and it
     * ignores alpha and colour filters.
     */
    private static class UrlDrawable extends Drawable {
        Drawable drawable;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable android.graphics.ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
