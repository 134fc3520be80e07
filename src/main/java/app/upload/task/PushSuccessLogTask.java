/*
 * Sends the end-of-upload log entry once VodUploadTask's CompletionListener.onSuccess queues it on
 * the logger's LogService; unlike the start log it carries no extra parameters, uses code 20003
 * instead of 20002, and reads the request id from the task's tracker.
 */
package app.upload.task;

import app.common.StringCipher;

import com.aliyun.vod.log.core.AliyunLogger;

public class PushSuccessLogTask implements Runnable {
    public final VodUploadTask uploadTask;
    public final AliyunLogger logger;

    @Override
    public void run () {
        this.logger.pushLog(
                null,
                StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), 20003,
                StringCipher.decrypt(""),
                this.uploadTask.tracker.getRequestId()
        );
    }

    public PushSuccessLogTask(VodUploadTask task, AliyunLogger logger) {
        this.uploadTask = task;
        this.logger = logger;
    }
}
