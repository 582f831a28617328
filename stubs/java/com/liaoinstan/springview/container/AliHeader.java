// Stand-in for SpringView (com.liaoinstan.springview): a small working replacement written for this project.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Refresh header: a small spinner that SpringView shows at the top while refreshing.
 */
public class AliHeader extends ProgressBar {

    public AliHeader(Context context, boolean isShowTime) {
        super(context, null, android.R.attr.progressBarStyleSmall);
    }
}
