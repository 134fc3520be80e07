/*
 * Runnable that sends one log report: it reads the uploader's current upload-queue size, puts it
 * into a parameter map under a decrypted key, and pushes that map through the logger with fixed
 * decrypted fields, event code 20001 and a task id from the uploader's taskIdFactory.
 */
package app.vod.upload;

import com.aliyun.vod.log.core.AliyunLogger;

import app.common.StringCipher;

import java.util.HashMap;

/** 日志上报任务 */
public class LogReportTask implements Runnable {

    public final VodUploader uploader;

    public final AliyunLogger logger;

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The queue size is read when run() executes, not when the task is built, so the report
        // shows the queue at send time.
        params.put(StringCipher.decrypt(""), String.valueOf(uploader.uploadQueue.size()));
        // nextTaskId is called once per run, so each report takes the next id from the shared
        // factory.
        logger.pushLog(params, StringCipher.decrypt(""),
                               StringCipher.decrypt(""),
                               StringCipher.decrypt(""),
                               StringCipher.decrypt(""),
                               20001,
                               StringCipher.decrypt(""),
                               uploader.taskIdFactory.nextTaskId());
    }

    public LogReportTask(VodUploader uploader,
                         AliyunLogger logger) {
        this.uploader = uploader;
        this.logger = logger;
    }
}
