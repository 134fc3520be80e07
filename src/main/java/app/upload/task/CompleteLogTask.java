/*
 * Runnable that pushes one log record with event code 20003, no extra fields and the owner's trace
 * ID. UploadCallback queues it on the logger's LogService after a successful upload, and the
 * tracker is read only when run executes.
 */
package app.upload.task;

import com.aliyun.vod.log.core.AliyunLogger;

import app.common.StringCipher;

public class CompleteLogTask implements Runnable
{
	public final UploadManager owner;
	public final AliyunLogger logger;

	public CompleteLogTask(UploadManager owner, AliyunLogger logger) {
		this.owner = owner;
		this.logger = logger;
	}

	@Override
	public void run() {
		logger.pushLog(null, StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), 20003, StringCipher.decrypt(""), owner.tracker.getTraceId());
	}

}
