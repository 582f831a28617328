/*
 * TextView for HTML content whose links respond to taps. LinkMovementMethod is installed in the
 * two-argument constructor, and the one-argument constructor delegates to it, so both ways of
 * creating the view get it.
 */
package com.hs.caoyuanwenhua.utils.htmltextview;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 显示 HTML 文本的 TextView，链接可点
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        this(context, null);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
