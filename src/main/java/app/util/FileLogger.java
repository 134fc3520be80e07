/*
 * Sends log messages to LogCat at a level chosen by a one-letter type code and, when file logging
 * is on or the entry is an error, appends a timestamped line to a dated folder under the JVM temp
 * directory. The static helpers turn the entry into text and call writeEntry on the one shared
 * instance. That method does its file work while holding the instance's lock, so concurrent
 * writers don't interleave. Three static flags gate the LogCat call and the file write.
 */
package app.util;

import android.util.Log;

import app.common.StringCipher;
import app.text.Messages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log messages to LogCat and appends them to
 * log files kept in one folder per date.
 */
public final class FileLogger {

    public static final String defaultTag = StringCipher.decrypt("");

    /**
     * Shared instance whose monitor guards the file block in writeEntry, the only place the date
     * formats below are used.
     */
    public static final FileLogger INSTANCE = new FileLogger();

    public static final SimpleDateFormat timeFormat;
    public static final SimpleDateFormat fileNameFormat;
    public static final SimpleDateFormat dirNameFormat;

    static {
        timeFormat = new SimpleDateFormat(StringCipher.decrypt(""));
        fileNameFormat = new SimpleDateFormat(StringCipher.decrypt(""));
        dirNameFormat = new SimpleDateFormat(StringCipher.decrypt(""));
    }

    /**
     * When false, writeEntry neither logs to LogCat nor writes a file, whatever the other flags
     * say.
     */
    public static boolean logEnabled = true;
    public static boolean fileLogEnabled = true;
    public static boolean forceErrorFile = true;

    /**
     * Write an error-level log message under the default tag.
     * @param entry the log message.
     */
    public static final File writeDefault(final Object entry) {
        return writeError(defaultTag, entry, null);
    }

    /**
     * Write an error-level log message with a specific tag.
     * @param tag the tag of the message.
     * @param entry the log message.
     */
    public static final File writeTagged(final String tag, final Object entry) {
        return writeError(tag, entry, null);
    }

    /**
     * Write an info-level log message with a specific tag.
     * @param tag the tag of the message.
     * @param entry the log message.
     */
    public static final File writeInfo(final String tag, final Object entry) {
        // Calling toString on a null entry throws NullPointerException, here and in writeError.
        return INSTANCE.writeEntry(
                tag, entry.toString(), null, 'i'
        );
    }

    /**
     * Returns the file just appended to, or an empty-path File when logging is off or the file
     * branch is skipped; an IOException is printed and the file is still returned.
     */
    public final File writeEntry(
            final String tag,
            final String entry,
            final Throwable error,
            final char type
    ) {
        File lFile = new File("");

        if (logEnabled) {
            // Type codes e, w, d and i map to their levels; any other char falls back to verbose.
            if ('e' == type) Log.e(tag, entry, error);
            else if ('w' == type) Log.w(tag, entry, error);
            else if ('d' == type) Log.d(tag, entry, error);
            else if ('i' == type) Log.i(tag, entry, error);
            else Log.v(tag, entry, error); //verbose

            if (fileLogEnabled || (forceErrorFile && 'e' == type)) {
                String msg = "";
                // With a blank entry and an error, the message becomes just a newline followed by
                // the stack trace.
                if (!Strings.isBlank(entry)) {
                    msg += entry;
                }
                if (error != null) {
                    msg = Messages.newBuilder(msg+"\n").append(Log.getStackTraceString(error)).toString();
                }
                final String logType = String.valueOf(type);

                synchronized (this) {
                    // One Date feeds all three formats, so the line's time, file name and folder
                    // name come from the same instant.
                    final Date now = new Date();
                    final String time = timeFormat.format(now);
                    final String fileName = fileNameFormat.format(now);
                    final String logMessage =
                            (StringCipher.decrypt("") + time + StringCipher.decrypt("")
                                        + logType + StringCipher.decrypt("") + tag
                                        + StringCipher.decrypt("") + msg + "").trim();

                    String dir = System.getProperty("java.io.tmpdir") + File.separator + dirNameFormat.format(now);
                    final File dirFile = new File(dir);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    File file = new File(dir, null + fileName + StringCipher.decrypt(""));
                    try {
                        if (!file.exists()) file.createNewFile();

                        // Append mode keeps earlier lines, and the finally block closes both
                        // writers even if the write fails.
                        final FileWriter fileWriter = new FileWriter(file, true);
                        final BufferedWriter writer = new BufferedWriter(fileWriter);
                        try {
                            writer.write(logMessage);
                            writer.newLine();
                        } finally {
                            writer.close();
                            fileWriter.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return file;
                }
            }
        }

        return lFile;
    }

    public static final File writeError(
            final String tag,
            final Object entry,
            final Throwable error
    ) {
        return INSTANCE.writeEntry(
                tag, entry.toString(), error, 'e'
        );
    }
}
