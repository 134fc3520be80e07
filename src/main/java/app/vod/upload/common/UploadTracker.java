/*
 * Keeps one process-wide trace id and a request id. nextTaskId replaces the request id with a
 * fresh UUID and returns it, so the newest task id is always also the current request id; both
 * methods lock the same instance.
 */
package app.vod.upload.common;

import java.util.UUID;

/** 上传任务与请求的标识 */
public class UploadTracker {
    private static final UploadTracker INSTANCE = new UploadTracker();

    private final String traceId = UUID.randomUUID().toString();
    private String requestId = UUID.randomUUID().toString();

    public static UploadTracker getInstance() {
        return INSTANCE;
    }

    /** 新任务标识，同时作为当前请求标识 */
    public synchronized String nextTaskId() {
        requestId = UUID.randomUUID().toString();
        return requestId;
    }

    public String getTraceId() {
        return traceId;
    }

    public synchronized String getRequestId() {
        return requestId;
    }
}
