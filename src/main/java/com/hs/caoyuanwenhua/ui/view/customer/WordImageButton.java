/*
 * An ImageButton that paints its contentDescription as text centred over the image, with size and
 * colour read from the standard textSize and textColor XML attributes.
 */
package com.hs.caoyuanwenhua.ui.view.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * 占位图按钮：在图上居中写出 contentDescription，文字随按钮一起显示、隐藏。
 * android:textColor / android:textSize 定文字颜色和大小（默认 #333333、12sp）。
 */
@SuppressLint("AppCompatCustomView")
public class WordImageButton extends ImageButton {

    /** obtainStyledAttributes 要求属性 id 升序 */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        // Index 0 is textSize, matching ATTRS; the 12sp default becomes pixels, e.g. 36 px when
        // the sp scale is 3.
        paint.setTextSize(typedArray.getDimension(0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        paint.setColor(typedArray.getColor(1, 0xFF333333));
        typedArray.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn after the image so it sits on top; a null description leaves only the
        // image.
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            // Baseline that centres the glyphs vertically: height 100, ascent -28 and descent 8
            // give 50 + 10 = 60.
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(word.toString(), getWidth() / 2f, y, paint);
        }
    }
}
