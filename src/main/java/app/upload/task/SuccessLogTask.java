/*
 * Runnable that pushes one log record with event code 20004, holding the key and value in a
 * two-entry map plus the UploadManager's trace ID. UploadManager.logInfo schedules it, and
 * UploadCallback calls logInfo on failures as well as alongside logError.
 */
package app.upload.task;

import com.aliyun.vod.log.core.AliyunLogger;

import app.common.StringCipher;

import java.util.HashMap;

public class SuccessLogTask implements Runnable
{
	public final UploadManager owner;
	public final String key;
	public final String value;
	public final AliyunLogger logger;

	public SuccessLogTask(UploadManager owner, String key, String value, AliyunLogger logger)
	{
		this.owner = owner;
		this.key = key;
		this.value = value;
		this.logger = logger;
	}
	@Override
	public void run()
	{
		HashMap<String, String> hashMap = new HashMap();
		hashMap.put(StringCipher.decrypt(""), this.key);
		hashMap.put(StringCipher.decrypt(""), this.value);
		this.logger.pushLog(hashMap, StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), 20004, StringCipher.decrypt(""), owner.tracker.getTraceId());
	}
}
