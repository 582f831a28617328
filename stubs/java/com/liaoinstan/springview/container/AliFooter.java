// Stand-in for SpringView (com.liaoinstan.springview): a small working replacement written for this project.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Load-more footer: a small spinner that SpringView shows at the bottom while loading.
 */
public class AliFooter extends ProgressBar {

    public AliFooter(Context context, boolean isShowTime) {
        super(context, null, android.R.attr.progressBarStyleSmall);
    }
}
