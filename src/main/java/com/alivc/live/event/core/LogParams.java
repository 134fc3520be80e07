/*
 * Builds the flat string map of common fields attached to every log upload. App, OS, SDK and
 * device-type values live in static fields, so all instances share them; `initStaticParam` fills
 * any that are still empty the first time one is needed. Per-event values come from the device
 * utilities, the clock, and the `OnParamGetCallback` given to the constructor. These are read
 * again on every `getLogPublicParams` call and stored on the instance before being copied into a
 * new map.
 */
package com.alivc.live.event.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.alivc.live.AliLiveEngine;
import com.alivc.live.utils.APKVersionCodeUtils;
import com.alivc.live.utils.DeviceUtil;

import app.common.StringCipher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * log参数类，其中有一部分参数要临时获取
 */
public class LogParams {
    //logVersion
    public String lv = StringCipher.decrypt("");

    //环境
    public String envir = StringCipher.decrypt("");

    //appId
    public static String app_id = null;

    //appName
    public static String app_n = null;

    //sdkVersion
    public static String livesdkv = AliLiveEngine.getSdkVersion();

    //os
    public static String osn = StringCipher.decrypt("");

    //osVersion
    public static String osv = Build.VERSION.RELEASE;

    //机型
    public static String den = Build.MODEL;

    //设备类型（按屏幕尺寸区分）
    public static String tt = null;

    //当前网络状态
    public String acs;

    //设备ID
    public String duuid;

    //time stamp
    public String tm;

    //时间
    public String time;

    //时区
    public String zone;

    //sesId
    public String sesid;

    //推流地址
    public String pushurl;

    //推流Id
    public String pushid;

    //是否为正常推流
    public boolean isPush;

    //美颜是否打开
    public String openbeauty;

    //记录模块
    public String module;

    //日志 名称
    public String topic;

    //扩展
    public String extra;

    //上下文
    public Context mContext;

    /**
     * Supplies every session-, push- and topic-specific value; `getLogPublicParams` calls it
     * without a null check, so it must be set before that call.
     */
    public OnParamGetCallback mOnParamGetCallback = null;

    /**
     * Keeps both references for later; nothing is read from the context or callback until
     * `getLogPublicParams` runs.
     */
    public LogParams(Context context, OnParamGetCallback onParamGetCallback) {
        mContext = context;
        mOnParamGetCallback = onParamGetCallback;
    }

    /**
     * Lazily fills the shared static fields, so the first instance with a usable context decides
     * their values for the whole process.
     */
    private void initStaticParam() {
        // Only empty values are replaced, so a value already set by another instance is never
        // overwritten.
        if (TextUtils.isEmpty(app_id)) {
            app_id = APKVersionCodeUtils.getPackageName(mContext);
        }
        if (TextUtils.isEmpty(app_n)) {
            app_n = APKVersionCodeUtils.getAppName(mContext);
        }

        // `tt` gets a default value before the screen check, so if anything in the try block
        // throws, the default is kept.
        if (TextUtils.isEmpty(tt)) {
            tt = StringCipher.decrypt("");
            try {
                int screenLayout = 0;
                // With a null context, resources or configuration, `screenLayout` stays 0, and the
                // masked size 0 is below LARGE, so the non-large value is chosen.
                if (null != mContext && null != mContext.getResources()) {
                    if (mContext.getResources().getConfiguration() != null) {
                        screenLayout = mContext.getResources().getConfiguration().screenLayout;
                    }
                }

                // Masking keeps only the size bits; sizes LARGE (3) and XLARGE (4) both count as
                // large. For example, a layout whose size bits are 3 gives 3 >= 3, which is true.
                boolean xlarge = ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                        >= Configuration.SCREENLAYOUT_SIZE_LARGE);

                tt = StringCipher.decrypt(xlarge ? "" : "");
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 获取公共字段
     *
     * @return 公共日志字段
     */
    public Map<String, String> getLogPublicParams() {
        // Runs on every call but only does work while a static field is still empty.
        initStaticParam();
        acs = DeviceUtil.getNetWorkStatus(mContext);
        duuid = AliLiveInfoUtils.getDeviceUUID();
        // The current milliseconds are captured once, copied into `tm` as the raw timestamp, and
        // then parsed back so `time` shows the same instant as formatted text.
        time = System.currentTimeMillis() + "";
        tm = time;
        time = new SimpleDateFormat(StringCipher.decrypt("")).format(new Date(Long.parseLong(tm)));
        // Uses the short name of the default zone with daylight time requested, so the label does
        // not change with the season the event falls in.
        zone = TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT);
        // Each callback value is fetched fresh per call, so the map reflects the state at the
        // moment it is built.
        sesid = mOnParamGetCallback.getSessionId();
        pushurl = mOnParamGetCallback.getPushUrl();
        pushid = mOnParamGetCallback.getPushId();
        isPush = mOnParamGetCallback.isPush();
        openbeauty = mOnParamGetCallback.beautyOpen();
        module = mOnParamGetCallback.getModule();
        topic = mOnParamGetCallback.getTopic();

        Map<String, String> topicParams = mOnParamGetCallback.getTopicParam();
        Map<String, String> exMap = mOnParamGetCallback.getExtraParam();

        // Entries are added in order: topic params, then extra params, then the fixed fields. A
        // later `put` overwrites an earlier one with the same key, so the fixed fields always win.
        Map<String, String> map = new HashMap<>();
        if (null != topicParams) {
            map.putAll(topicParams);
        }

        if (null != exMap) {
            map.putAll(exMap);
        }

        map.put(StringCipher.decrypt(""), lv);
        map.put(StringCipher.decrypt(""), livesdkv);
        map.put(StringCipher.decrypt(""), app_id);
        map.put(StringCipher.decrypt(""), app_n);
        map.put(StringCipher.decrypt(""), duuid);
        map.put(StringCipher.decrypt(""), tm);
        map.put(StringCipher.decrypt(""), time);
        map.put(StringCipher.decrypt(""), zone);
        map.put(StringCipher.decrypt(""), osn);
        map.put(StringCipher.decrypt(""), osv);
        map.put(StringCipher.decrypt(""), den);
        map.put(StringCipher.decrypt(""), tt);
        map.put(StringCipher.decrypt(""), acs);
        map.put(StringCipher.decrypt(""), sesid);
        map.put(StringCipher.decrypt(""), pushurl);
        map.put(StringCipher.decrypt(""), pushid);
        // The boolean is turned into one of two strings, because the map holds only string values.
        map.put(StringCipher.decrypt(""), StringCipher.decrypt(isPush ? "" : ""));
        map.put(StringCipher.decrypt(""), envir);
        map.put(StringCipher.decrypt(""), openbeauty);
        map.put(StringCipher.decrypt(""), module);
        map.put(StringCipher.decrypt(""), topic);

        return map;
    }

    /**
     * 对外回调，用于获取日志参数.
     */
    public interface OnParamGetCallback {

        /**
         * 是否是真的推流
         *
         * @return <code>true</code> if push stream, or else is <code>false</code>.
         */
        boolean isPush();

        /**
         * 获取目前的SessionID.
         *
         * @return session ID
         */
        String getSessionId();

        /**
         * 获取推流URL.
         *
         * @return URL
         */
        String getPushUrl();

        /**
         * 获取推流ID.
         *
         * @return push ID
         */
        String getPushId();

        /**
         * 美颜是否打开.
         *
         * @return beauty state
         */
        String beautyOpen();

        /**
         * 获取当前模块
         *
         * @return module type
         */
        String getModule();

        /**
         * 获取当前topic
         *
         * @return topic type
         */
        String getTopic();

        /**
         * 日志扩展字段
         *
         * @return extra part of log
         */
        Map<String, String> getTopicParam();

        /**
         * 日志param字段扩展
         *
         * @return param part of log
         */
        Map<String, String> getExtraParam();
    }
}
