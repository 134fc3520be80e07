// Part of the replacement of the object-storage client (outside code that can't be had): its Logcat logger.
package app.storage.common;

import android.util.Log;

public class StorageLog {
    public static final String TAG = "StorageClient";

    public static void logDebug(String tag, String msg, boolean write) {
        Log.d(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
