/*
 * Fluent holder for the HTML string and image getter that HtmlFormatter reads through
 * package-private fields; each setter returns the same builder for chaining.
 */
package com.hs.caoyuanwenhua.utils.htmltextview;

import android.text.Html;

public class HtmlFormatterBuilder {
    String html;
    Html.ImageGetter imageGetter;

    public HtmlFormatterBuilder setHtml(String html) {
        this.html = html;
        return this;
    }

    public HtmlFormatterBuilder setImageGetter(Html.ImageGetter imageGetter) {
        this.imageGetter = imageGetter;
        return this;
    }
}
