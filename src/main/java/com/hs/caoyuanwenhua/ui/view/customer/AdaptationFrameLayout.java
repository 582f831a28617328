/*
 * Makes a FrameLayout whose height follows its width. The ratio comes from a constructor argument
 * or the wh_ratio XML attribute, and defaults to 2. onMeasure turns the content width into an
 * exact height spec and then hands off to FrameLayout's normal measuring.
 */
package com.hs.caoyuanwenhua.ui.view.customer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hs.caoyuanwenhua.R;

/**
 * 自适应宽高 ViewGroup
 */

public class AdaptationFrameLayout extends FrameLayout {

    /**
     * Width divided by height. onMeasure divides the content width by this value.
     */
    private double wh_ratio = 0;

    public AdaptationFrameLayout(Context context) {
        super(context);
        this.wh_ratio = 2;
    }

    public AdaptationFrameLayout(Context context, double wh_ratio) {
        super(context);
        this.wh_ratio = wh_ratio;
    }

    public AdaptationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdaptationView);
        // Reads the wh_ratio attribute and uses 2 when it is not set.
        wh_ratio = typedArray.getFloat(R.styleable.AdaptationView_wh_ratio, 2f);
        typedArray.recycle();
    }

    public AdaptationFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdaptationView);
        // Same lookup as the two-argument constructor, used when a default style is also given.
        wh_ratio = typedArray.getFloat(R.styleable.AdaptationView_wh_ratio, 2f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Left and right padding are taken out, so the height follows the space the children
        // actually get; a 1000 px spec with 20 px padding per side gives 960.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int viewHeight = 0;
        // 高度 = 内容宽度 / 宽高比
        viewHeight = (int) (widthSize / wh_ratio + 0.5);
        // The width spec passes through unchanged, while the height becomes EXACTLY, so any height
        // the parent offered is replaced.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }
}
