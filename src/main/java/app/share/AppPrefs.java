package app.share;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preferences store; {@link #prefs}, {@link #sharedPrefs} and {@link #preferences} are the same object. */
public class AppPrefs {
    private static AppPrefs instance;

    public final SharedPreferences prefs;
    public final SharedPreferences sharedPrefs;
    public final SharedPreferences preferences;

    private AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        sharedPrefs = prefs;
        preferences = prefs;
    }

    public static synchronized AppPrefs get(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public static AppPrefs getInstance(Context context) {
        return get(context);
    }
}
