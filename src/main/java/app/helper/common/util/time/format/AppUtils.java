package app.helper.common.util.time.format;

import app.common.StringCipher;

/** Time text for the player screens: milliseconds as minutes and seconds, two digits each (as VideoAdapter shows). */
public final class AppUtils {

    private AppUtils() {
    }

    public static String formatDuration(long time) {
        String format = "";
        if (time > 0) {
            long s = time / 1000;
            long m = s / 60;
            long sr = s % 60;
            String text = sr + "";
            String tmp = m + "";
            if (sr < 10) text = StringCipher.decrypt("") + sr;
            if (m < 10) tmp = StringCipher.decrypt("") + m;
            format = tmp + StringCipher.decrypt("") + text;
        }
        return format;
    }
}
