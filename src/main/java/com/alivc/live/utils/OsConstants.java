/*
 * Builds a JSON string describing the running device: OS values from Build, network status,
 * operator and window size from DeviceUtil, plus a few fixed values. The static key strings are
 * resolved once when the class loads, and getOsInfo reads them at call time as the JSON keys.
 */
package com.alivc.live.utils;

import android.content.Context;
import android.os.Build;

import app.common.StringCipher;

import org.json.JSONObject;

public class OsConstants {
    /**
     * The keys are public static and not final, so any caller can reassign them, and later
     * getOsInfo calls use the new names.
     */
    public static String OS_NAME = StringCipher.decrypt("");
    public static String OS_SDK = StringCipher.decrypt("");
    public static String OS_VERSION = StringCipher.decrypt("");
    public static String OS_CPUABI = StringCipher.decrypt("");
    public static String DEVICENAME = StringCipher.decrypt("");
    public static String BRAND = StringCipher.decrypt("");
    public static String PLATFORM = StringCipher.decrypt("");
    public static String ANDROID = StringCipher.decrypt("");
    public static String ACCESS = StringCipher.decrypt("");
    public static String CARRIER = StringCipher.decrypt("");
    public static String CPU_TYPE = StringCipher.decrypt("");
    public static String UDID = StringCipher.decrypt("");
    public static String SCREEN_RESOLUTION = StringCipher.decrypt("");

    public static String getOsInfo(Context context) {
        // A null context yields an empty string rather than JSON, because the network, operator
        // and window lookups below need it.
        if (null == context) return "";
        JSONObject os_info = new JSONObject();
        try {
            // putOpt skips any pair whose key or value is null, so a null lookup result simply
            // leaves that field out.
            os_info.putOpt(OS_NAME, ANDROID);
            os_info.putOpt(OS_SDK, Build.VERSION.SDK_INT);
            os_info.putOpt(OS_VERSION, Build.VERSION.RELEASE);
            os_info.putOpt(OS_CPUABI, Build.CPU_ABI);
            os_info.putOpt(DEVICENAME, Build.MODEL);
            os_info.putOpt(BRAND, Build.BRAND);
            os_info.putOpt(PLATFORM, Build.HARDWARE);
            os_info.putOpt(ACCESS, DeviceUtil.getNetWorkStatus(context));
            os_info.putOpt(CARRIER, DeviceUtil.getOperators(context));
            os_info.putOpt(CPU_TYPE, "");
            os_info.putOpt(UDID, StringCipher.decrypt(""));
            // Resolution is one string: the height, a separator, then the width.
            os_info.putOpt(SCREEN_RESOLUTION, DeviceUtil.getWindowHeight(context) + StringCipher.decrypt("") + DeviceUtil.getWindowWidth(context));
        } catch (Exception e) {
            // A failure is only printed, so the fields added before it stay and the partial object
            // is still returned.
            e.printStackTrace();
        }
        return os_info.toString();
    }


}
