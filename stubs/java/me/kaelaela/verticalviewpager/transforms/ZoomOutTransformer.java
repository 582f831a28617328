// Stand-in for VerticalViewPager (me.kaelaela.verticalviewpager): a small working replacement written for this project.
package me.kaelaela.verticalviewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Vertical paging where the page leaving upwards shrinks (to 90%) and fades out.
 */
public class ZoomOutTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
        float scale = position < 0 && position > -1 ? Math.max(MIN_SCALE, 1 + position) : 1;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position <= -1 || position >= 1 ? 0 : 1 - Math.abs(position));
    }
}
