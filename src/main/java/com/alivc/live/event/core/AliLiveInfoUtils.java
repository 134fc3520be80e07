package com.alivc.live.event.core;

import java.util.UUID;

/** The device id the telemetry carries: one random UUID, kept for the life of the process. */
public class AliLiveInfoUtils {
    private static String deviceUUID;

    public static synchronized String getDeviceUUID() {
        if (deviceUUID == null) {
            deviceUUID = UUID.randomUUID().toString();
        }
        return deviceUUID;
    }
}
