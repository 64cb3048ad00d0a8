/*
 * ViewPager calls transformPage for each page with that page's offset from the current one, from
 * -1 to 1 while the page is partly on screen.
 */
package transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果: 左边离开的页照常滑走; 右边进来的页停在原地, 由小变大、由淡变实。
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        // Pages a full width or more away are made invisible.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            // Example: at position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875 and alpha is 0.5;
            // the page reaches full size at 0.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setAlpha(1 - position);
            // The negative shift cancels the pager's own slide, so the incoming page stays in
            // place while it grows.
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
