package app.log;

import android.util.Log;

import app.common.StringCipher;

/**
 * Debug log of the SDK internals and the upload pipeline; prints only while {@link #enabled}.
 */
public final class Logger {

    public static boolean enabled = false;

    public static final String TAG = StringCipher.decrypt("");

    public static void d(String message) {
        if (enabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void log(String message) {
        d(message);
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(TAG, tag + message);
        }
    }

    /**
     * Logs under the given tag; a warning when {@code warn} is set.
     */
    public static void log(String tag, String message, boolean warn) {
        if (enabled) {
            if (warn) {
                Log.w(tag, String.valueOf(message));
            } else {
                Log.d(tag, String.valueOf(message));
            }
        }
    }

    public static void logWarning(String tag, String message) {
        if (enabled) {
            Log.w(TAG, tag + message);
        }
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(TAG, tag + message);
        }
    }
}
