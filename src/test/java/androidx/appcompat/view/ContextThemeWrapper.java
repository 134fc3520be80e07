// Test-only stand-in for androidx.appcompat.view.ContextThemeWrapper (appcompat is not served): Glide's placeholder
// loader names it, and the JVM (unlike ART) must load it to verify Glide. A themed context wrapper, as the platform's.
package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    private final Resources.Theme theme;

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
        this.theme = theme;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme;
    }
}
