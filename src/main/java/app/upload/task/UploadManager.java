/*
 * Runs single-file uploads through the storage client on its own VodThreadService and routes
 * results back through UploadCallback and ProgressListener. init must come before start, since
 * start uses the thread service and the log tasks read the tracker. setConfig should also come
 * before start, because each start builds a new client from uploadConfig. currentTask is shared
 * between the caller thread, the worker Runnable and the callbacks that update its status, while
 * logInfo and logError queue log records on the logger's LogService.
 */
package app.upload.task;

import android.content.Context;

import com.aliyun.auth.core.VodThreadService;
import com.aliyun.vod.log.core.AliyunLogger;
import com.aliyun.vod.log.core.AliyunLoggerManager;
import com.aliyun.vod.log.core.LogService;

import app.common.StringCipher;
import app.storage.ClientConfig;
import app.storage.StorageClient;
import app.storage.StorageClientImpl;
import app.storage.common.StorageLog;
import app.storage.model.UploadRequest;
import app.vod.upload.VodUploader;
import app.vod.upload.common.TaskStatus;
import app.vod.upload.common.UploadTracker;
import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.UploadParams;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class UploadManager implements UploadController {

	/**
	 * Held weakly, so get() may return null once the Context is collected, and that null is then
	 * passed to the storage client.
	 */
	public WeakReference<Context> contextRef;  // Context弱引用
	public StorageClient uploader; // 阿里上传 SDK 服务
	public UploadParams params;  // 上传信息配置
	public UploadTracker tracker;  // 上传轨迹
	public UploadListener listener; // 上传回调监听
	public VodThreadService threadService; // 阿里上传 SDK 线程服务
	public ClientConfig uploadConfig; // 阿里上传 SDK - SDK配置信息
	public UploadInfo currentTask; // 当前上传任务信息

	public UploadManager(Context context) {
		this.contextRef = new WeakReference<>(context);
	}

	@Override
	public void init(UploadParams params, UploadListener listener) {
		this.params = params;
		this.listener = listener;
		this.tracker = UploadTracker.getInstance();
		this.threadService = new VodThreadService(String.valueOf(System.currentTimeMillis()));
	}

	@Override
	public void start(final UploadInfo info) throws FileNotFoundException {
		// Status is reset to INIT only when a different task replaces an existing one. A first
		// start, or a restart of the same task, keeps its status until the worker sets UPLOADING.
		boolean changedTask = false;
		if (currentTask != null) {
			if (!info.isSameAs(currentTask)) {
				changedTask = true;
			}
		}
		currentTask = info;
		if (changedTask) currentTask.status = TaskStatus.INIT;
		// 异步进行阿里点播服务上传逻辑
		threadService.execute(new Runnable() {
			@Override
			public void run() {
				// A new client is built on every start. It takes the endpoint from info but the
				// bucket, object and path from currentTask, as read when this Runnable runs.
				UploadManager.this.uploader = new StorageClientImpl(UploadManager.this.contextRef.get(), info.endpoint, UploadManager.this.params.getCredentials(), UploadManager.this.uploadConfig);
				UploadRequest request =
						new UploadRequest(currentTask.bucket, currentTask.object, currentTask.filePath);
				request.progressCallback = new ProgressListener(UploadManager.this); // 上传进度监听
				currentTask.status = TaskStatus.UPLOADING;
				UploadManager.this.uploader.uploadAsync(request, new UploadCallback(UploadManager.this));  // 阿里点播服务上传文件
			}
		});
	}

	@Override
	public void resume() {
		StorageLog.logDebug(VodUploadTask.class.getClass().getName(), StringCipher.decrypt(""), true);
		// Requires a prior start so that currentTask is set. The restart goes through two queued
		// Runnables, and since the task is the same, its status is not reset to INIT.
		currentTask.status = TaskStatus.UPLOADING;
		threadService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					start(currentTask);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void setConfig(ClientConfig config) {
		// The argument is not read: a new ClientConfig with Integer.MAX_VALUE retries and 60000
		// for both timeouts is used on the next start.
		this.uploadConfig = new ClientConfig();
		uploadConfig.maxRetries = Integer.MAX_VALUE;
		uploadConfig.connectTimeout = 60000;
		uploadConfig.socketTimeout = uploadConfig.connectTimeout;
	}

	/**
	 * Queues a SuccessLogTask with code 20004. Like logError, it does nothing if no logger or
	 * LogService is registered under VodUploader's class name.
	 */
	public static void logInfo(UploadManager uploadManager, String key, String value) {
		AliyunLogger aliyunLogger = AliyunLoggerManager.getLogger(VodUploader.class.getName());
		if (aliyunLogger != null) {
			LogService logService = aliyunLogger.getLogService();
			if (null != logService)
				logService.execute(new SuccessLogTask(uploadManager, key, value, aliyunLogger));
		}
	}

	// 用于记录 阿里点播失败 日志
	public static void logError(UploadManager uploadManager, String key, String value) {
		AliyunLogger  aliyunLogger = AliyunLoggerManager.getLogger(VodUploader.class.getName());
		if (aliyunLogger != null) {
			LogService logService = aliyunLogger.getLogService();
			if (null != logService)
				logService.execute(new ErrorLogTask(uploadManager, key, value, aliyunLogger));
		}
	}
}
