// Replacement of the vendor SDK's telemetry logger (outside code that can't be had): the telemetry server is not
// reachable, so events are written to Logcat.
package com.aliyun.vod.log.core;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AliyunLogger {
    private final String name;
    private final LogService logService = new LogService();
    private String requestId = UUID.randomUUID().toString();

    public AliyunLogger(String name) {
        this.name = name;
    }

    public LogService getLogService() {
        return logService;
    }

    public void updateRequestID() {
        requestId = UUID.randomUUID().toString();
    }

    public void pushLog(Map<String, String> args, String product, String level, String module, String subModule,
                        int eventType, String subEvent, String requestId) {
        Log.d(name, "event " + eventType + " " + (requestId != null ? requestId : this.requestId) + " " + args);
    }
}
