// Replacement of the vendor SDK's logger registry (outside code that can't be had).
package com.aliyun.vod.log.core;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class AliyunLoggerManager {
    private static final ConcurrentHashMap<String, AliyunLogger> LOGGERS = new ConcurrentHashMap<>();

    public static AliyunLogger createLogger(Context context, String name) {
        AliyunLogger logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new AliyunLogger(name);
            LOGGERS.put(name, logger);
        }
        return logger;
    }

    public static AliyunLogger getLogger(String name) {
        return LOGGERS.get(name);
    }
}
