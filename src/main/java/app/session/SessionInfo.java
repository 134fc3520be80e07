/*
 * Value object for one session record, holding an optional source, a creation time and a duration.
 * toString writes each present field followed by the same marker, then swaps the last marker
 * character for a closing marker.
 */
package app.session;

import android.text.TextUtils;

import app.common.StringCipher;
import app.text.Messages;

public class SessionInfo {

    /**
     * Starts false. Nothing shown here sets it.
     */
    public boolean finished;

    public String source;

    /**
     * Epoch milliseconds taken when the object is built, not when the session began.
     */
    public Long startTime;

    public Long duration;

    public SessionInfo(String source, Long duration) {
        finished = false;

        this.source = source;
        this.startTime = System.currentTimeMillis();
        this.duration = duration;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        if (TextUtils.isEmpty(source) == false) {
            Messages.appendString(builder, source, "bw==");
        }
        if (startTime != null) {
            builder.append(startTime).append(StringCipher.decrypt("bw=="));
        }
        if (duration != null) {
            builder.append(duration).append(StringCipher.decrypt("bw=="));
        }

        // Runs only if something was written. It drops the single final character written after
        // the last field and appends the closing marker, so a record with no fields gives an empty
        // string.
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
            builder.append(StringCipher.decrypt("eA=="));
        }
        return builder.toString();
    }
}
