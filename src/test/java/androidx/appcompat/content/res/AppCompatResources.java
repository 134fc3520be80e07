// Test-only stand-in for androidx.appcompat.content.res.AppCompatResources (appcompat is not served): Glide's
// placeholder loader calls getDrawable; this one loads the drawable through the context, as the platform does.
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {
    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
