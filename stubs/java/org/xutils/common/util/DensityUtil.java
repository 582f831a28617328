// Stand-in for xUtils3 (org.xutils): a small working replacement written for this project.
package org.xutils.common.util;

import android.content.res.Resources;

import org.xutils.x;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static float getDensity() {
        Resources res = x.app() != null ? x.app().getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * getDensity() + 0.5f);
    }
}
