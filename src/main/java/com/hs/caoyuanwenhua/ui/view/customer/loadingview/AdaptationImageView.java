/*
 * Makes an ImageView whose height follows its width. The ratio comes from a constructor argument
 * or the wh_ratio XML attribute, and defaults to 2. onMeasure builds an exact height spec from the
 * content width and then lets ImageView measure with it.
 */
package com.hs.caoyuanwenhua.ui.view.customer.loadingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hs.caoyuanwenhua.R;

/**
 * Extends the plain ImageView rather than the AppCompat one, and the lint check that flags this is
 * suppressed.
 */
@SuppressLint("AppCompatCustomView")
public class AdaptationImageView extends ImageView {

    /**
     * Width divided by height. onMeasure divides the padded-in width by this value.
     */
    private double wh_ratio = 0;

    public AdaptationImageView(Context context) {
        super(context);
        this.wh_ratio = 2;
    }

    public AdaptationImageView(Context context, double wh_ratio) {
        super(context);
        this.wh_ratio = wh_ratio;
    }

    public AdaptationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdaptationView);
        wh_ratio = typedArray.getFloat(R.styleable.AdaptationView_wh_ratio, 2f);
        typedArray.recycle();
    }

    public AdaptationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdaptationView);
        wh_ratio = typedArray.getFloat(R.styleable.AdaptationView_wh_ratio, 2f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Left and right padding are left out, so with a 760 px spec and 30 px padding per side
        // the width used is 700.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int viewHeight = 0;
        // 高度 = 内容宽度 / 宽高比
        viewHeight = (int) (widthSize / wh_ratio + 0.5);
        // Only the height is forced EXACTLY; the width spec is passed on unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }
}
