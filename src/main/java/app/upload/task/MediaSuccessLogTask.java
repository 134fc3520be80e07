/*
 * Pushes one log record with event code 20004, the key and value in a two-entry map and the trace
 * ID of a VodUploadTask owner. It matches SuccessLogTask except for the owner type, and the
 * owner's tracker is read only when run executes.
 */
package app.upload.task;

import com.aliyun.vod.log.core.AliyunLogger;

import app.common.StringCipher;

import java.util.HashMap;

public class MediaSuccessLogTask implements Runnable
{
	public final VodUploadTask owner;
	public final String key;
	public final String value;
	public final AliyunLogger logger;

	public MediaSuccessLogTask (VodUploadTask owner, String key, String value, AliyunLogger logger)
	{
		this.owner = owner;
		this.key = key;
		this.value = value;
		this.logger = logger;
	}
	@Override
	public void run()
	{
		HashMap<String, String> map = new HashMap();
		map.put(StringCipher.decrypt(""), this.key);
		map.put(StringCipher.decrypt(""), this.value);
		this.logger.pushLog(map, StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), 20004, StringCipher.decrypt(""), owner.tracker.getTraceId());
	}
}
