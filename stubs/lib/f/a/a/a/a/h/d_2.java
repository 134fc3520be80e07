// Replacement of the object-storage client's logger under its obfuscated name (outside code that can't be had):
// b = error line, c = debug line; written to Logcat.
package f.a.a.a.a.h;

import android.util.Log;

public class d_2 {
    public static final String TAG = "StorageClient";

    public static void b(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void c(String tag, String msg, boolean write) {
        Log.d(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }
}
