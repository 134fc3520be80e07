/*
 * Receives the storage client's completion for an upload started by UploadManager and turns it
 * into task status changes, listener calls and log records. Failures split into four cases: a
 * pause signal, other client errors, a 403 service error with a security token set (which pauses
 * the VodUploader), and other service errors. Success marks the task done, notifies the listener
 * and queues a completion log.
 */
package app.upload.task;

import com.aliyun.vod.log.core.AliyunLogger;
import com.aliyun.vod.log.core.AliyunLoggerManager;
import com.aliyun.vod.log.core.LogService;

import shared.util.VodUtils;
import app.common.StringCipher;

import app.storage.ClientException;
import app.storage.ServiceException;
import app.storage.callback.CompletedCallback;
import app.storage.common.StorageLog;
import app.storage.model.BaseRequest;
import app.storage.model.BaseResult;
import app.storage.model.UploadResult;
import app.vod.upload.VodUploader;
import app.vod.upload.common.TaskStatus;

public class UploadCallback implements CompletedCallback {
	public final UploadManager manager;

	public UploadCallback(UploadManager manager) {
		this.manager = manager;
	}

	// 基于 阿里云点播 SDK 的上传
	// 上传错误信息
	@Override
	public void onFailure(BaseRequest request, ClientException clientException, ServiceException serviceException) {
		if (clientException != null) {
			// A client exception whose message matches this decrypted value is treated as a pause.
			// A CANCELED task keeps that status, and no listener call or log follows.
			if (clientException.getMessage().equals(StringCipher.decrypt(""))) { // 暂停状态回调
				if (manager.currentTask.status != TaskStatus.CANCELED) {    // 非 取消状态
					manager.currentTask.status = TaskStatus.PAUSED;   // 暂停状态
				}
			} else {
				StorageLog.logError(StringCipher.decrypt("") + clientException.getMessage());
				manager.currentTask.status = TaskStatus.FAIlURE; // 失败状态
				manager.listener.onUploadError(StringCipher.decrypt(""), clientException.toString());
				// 阿里点播 - 上传错误日志存储
				UploadManager.logInfo(manager, StringCipher.decrypt(""), clientException.toString());
				UploadManager.logError(manager, StringCipher.decrypt(""), clientException.toString());
			}
		} else if (serviceException != null) {
			// 阿里点播 STS上传凭证过期
			if (serviceException.getStatusCode() == 403 && !VodUtils.isEmpty(manager.params.securityToken)) {
				((VodUploader) manager.listener).pause(); // 自动暂停
			} else {
				StorageLog.logError(StringCipher.decrypt("") + serviceException.getErrorCode() + serviceException.getMessage());
				manager.listener.onUploadError(serviceException.getErrorCode(), serviceException.getMessage());
			}
			// Reached for every service exception, including the 403 pause case.
			UploadManager.logError(manager, serviceException.getErrorCode(), serviceException.toString());
			UploadManager.logInfo(manager, serviceException.getErrorCode(), serviceException.toString());
		}
	}

	// 基于 阿里云点播 SDK 的上传
	// 上传成功回调
	@Override
	public void onSuccess(BaseRequest request, BaseResult result) {
		UploadResult ossResult = (UploadResult) result;
		// Status and listener are updated before the completion log is queued, and the log task
		// itself runs later on the LogService.
		manager.currentTask.status = TaskStatus.SUCCESS;
		manager.listener.onUploadComplete();
		aliyunLoggerLogCompleteLog(manager);
		StorageLog.logDebug(StringCipher.decrypt(""), StringCipher.decrypt(""),
				true);
		StorageLog.logDebug(StringCipher.decrypt(""), ossResult.etag, true);
		StorageLog.logDebug(StringCipher.decrypt(""), ossResult.requestId, true);
	}

	/**
	 * Skips logging without notice when no logger is registered under VodUploader's class name or
	 * the logger has no LogService.
	 */
	private static void aliyunLoggerLogCompleteLog(UploadManager uploadManager) {
		AliyunLogger aliyunLogger = AliyunLoggerManager.getLogger(VodUploader.class.getName());
		if (aliyunLogger != null) {
			LogService logService = aliyunLogger.getLogService();
			if (null != logService)
				logService.execute(new CompleteLogTask(uploadManager, aliyunLogger));
		}
	}
}
