/*
 * Reads the screen width in pixels and converts dp to pixels from the display density. dpToPx
 * rounds half up, so 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package util;

import android.content.Context;

/** Screen size and unit helpers. */
public class AppUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
