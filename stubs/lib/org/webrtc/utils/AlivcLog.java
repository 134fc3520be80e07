// Stand-in for the native engine's logger.
package org.webrtc.utils;

import android.util.Log;

/** Stand-in for the native engine's logger: writes to android.util.Log. */
public class AlivcLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
