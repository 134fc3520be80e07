package app.text;

import android.util.Log;

import java.util.Map;

import app.common.StringCipher;

/**
 * String-building helpers left behind by compiled string concatenation. Each hidden argument is the
 * cipher text of a literal and goes through {@link StringCipher#decrypt(String)} where it is used.
 */
public final class Messages {

    private Messages() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String appendString(String prefix, StringBuilder builder, String value) {
        return builder.append(StringCipher.decrypt(prefix)).append(value).toString();
    }

    public static void appendString(StringBuilder builder, String value, String suffix) {
        builder.append(value).append(StringCipher.decrypt(suffix));
    }

    public static void appendBoolean(StringBuilder builder, boolean value, String suffix) {
        builder.append(value).append(StringCipher.decrypt(suffix));
    }

    public static void appendInt(StringBuilder builder, int value, String suffix) {
        builder.append(value).append(StringCipher.decrypt(suffix));
    }

    public static String appendInt(String prefix, StringBuilder builder, int value) {
        return builder.append(StringCipher.decrypt(prefix)).append(value).toString();
    }

    public static String appendIntPair(String first, StringBuilder builder, int firstValue, String second, int secondValue) {
        return builder.append(StringCipher.decrypt(first)).append(firstValue)
                .append(StringCipher.decrypt(second)).append(secondValue).toString();
    }

    public static String joinWith(String suffix, StringBuilder builder) {
        return builder.append(StringCipher.decrypt(suffix)).toString();
    }

    public static String join(String first, String separator, String last) {
        return first + separator + StringCipher.decrypt(last);
    }

    public static String normalizePath(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /** Stores the hidden value under {@code key} and hands back the next key. */
    public static String putEntry(String value, Map<String, String> map, String key, String nextKey) {
        map.put(key, StringCipher.decrypt(value));
        return StringCipher.decrypt(nextKey);
    }

    public static void log(String prefix, StringBuilder builder, int value, String tag) {
        Log.d(tag, appendInt(prefix, builder, value));
    }

    /** The current stack as Thread.getStackTrace gives it: index 1 is the method that calls this helper. */
    public static StackTraceElement[] getStackTrace() {
        return new Throwable().getStackTrace();
    }
}
