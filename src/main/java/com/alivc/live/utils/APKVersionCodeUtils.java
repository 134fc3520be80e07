/*
 * Reads the host app's package name and display label from a Context, returning an empty string
 * instead of throwing when the context, the application info or the label is missing.
 */
package com.alivc.live.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** The host app's package name and label. */
public class APKVersionCodeUtils {

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }
}
