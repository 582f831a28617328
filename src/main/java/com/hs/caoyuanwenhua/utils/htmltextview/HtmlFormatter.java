/*
 * Turns a builder's HTML into a Spanned, treating null HTML as empty and passing the builder's
 * image getter with no tag handler.
 */
package com.hs.caoyuanwenhua.utils.htmltextview;

import android.text.Html;
import android.text.Spanned;

public class HtmlFormatter {

    public static Spanned formatHtml(HtmlFormatterBuilder builder) {
        String html = builder.html == null ? "" : builder.html;
        return Html.fromHtml(html, builder.imageGetter, null);
    }
}
