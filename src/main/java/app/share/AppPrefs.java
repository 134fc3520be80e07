package app.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store; {@link #prefs}, {@link #sharedPrefs} and {@link #preferences} are the same object,
 * the one the platform keeps for the file.
 */
public class AppPrefs {

    public final SharedPreferences prefs;
    public final SharedPreferences sharedPrefs;
    public final SharedPreferences preferences;

    private AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        sharedPrefs = prefs;
        preferences = prefs;
    }

    public static AppPrefs get(Context context) {
        return new AppPrefs(context);
    }

    public static AppPrefs getInstance(Context context) {
        return get(context);
    }
}
