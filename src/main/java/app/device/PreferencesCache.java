package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.StringCipher;

import java.util.concurrent.CountDownLatch;

/**
 * The SDK's stored state: the last answer of the init request, and a latch released once init has run.
 */
public class PreferencesCache {

    public final SharedPreferences prefs;

    public final CountDownLatch latch = new CountDownLatch(1);

    public PreferencesCache(Context context) {
        this.prefs = context.getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE);
    }

    public String getInitData() {
        return prefs.getString(StringCipher.decrypt(""), null);
    }

    public void putInitData(String data) {
        prefs.edit().putString(StringCipher.decrypt(""), data).apply();
    }
}
