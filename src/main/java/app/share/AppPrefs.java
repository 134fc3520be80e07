package app.share;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preferences store: {@link #prefs} is the object the platform keeps for the file. */
public class AppPrefs {

    public final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static AppPrefs get(Context context) {
        return new AppPrefs(context);
    }
}
