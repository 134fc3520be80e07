// Stand-in for the native engine's context holder.
package org.webrtc.ali;

import android.content.Context;

/** Stand-in for the native engine's context holder: keeps the application context. */
public class ContextUtils {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
