/*
 * Static helpers for network type, carrier name and screen size. The string helpers give an empty
 * string for a null context, while the two window size helpers need a non-null context.
 */
package com.alivc.live.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/** Device facts the SDK's telemetry and platform profile carry. */
public class DeviceUtil {

    public static String getNetWorkStatus(Context context) {
        if (context == null) {
            return "";
        }
        // Maps NetWatchdog's states to labels: WIFI to "WiFi", MOBILE to "WWAN", anything else to
        // "None".
        switch (NetWatchdog.currentState(context)) {
            case NetWatchdog.WIFI:
                return "WiFi";
            case NetWatchdog.MOBILE:
                return "WWAN";
            default:
                return "None";
        }
    }

    public static String getOperators(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
