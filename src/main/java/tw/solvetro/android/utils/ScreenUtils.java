/*
 * Converts dp to pixels, unrounded: 16dp at density 2.0 gives 32.0.
 */
package tw.solvetro.android.utils;

import android.content.Context;

public class ScreenUtils {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
