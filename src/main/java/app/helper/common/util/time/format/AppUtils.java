package app.helper.common.util.time.format;

import app.text.Messages;

/** Time text for the player screens and the picker's video cells: milliseconds as minutes and seconds, two digits each. */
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
            if (sr < 10) text = Messages.appendInt("cw==", new StringBuilder(), (int) sr);
            if (m < 10) tmp = Messages.appendInt("cw==", new StringBuilder(), (int) m);
            format = Messages.appendString("eQ==", Messages.newBuilder(tmp), text);
        }
        return format;
    }
}
