/*
 * Forwards storage upload progress to the VodUploader's callback through its main handler, so the
 * callback runs on that handler's thread rather than the upload thread.
 */
package app.upload.task;

import app.storage.callback.ProgressCallback;
import app.vod.upload.VodUploader;

public class ProgressListener implements ProgressCallback {
	public final UploadManager manager;

	public ProgressListener(UploadManager manager) {
		this.manager = manager;
	}

	// 上传进度
	@Override
	public void onProgress(Object o, final long currentSize, final long totalSize) {
		// The manager's listener must be a VodUploader, or this cast throws; progress is dropped
		// when no callback is set.
		final VodUploader vodUploader = (VodUploader) manager.listener;
		if (vodUploader.callback != null) {
			vodUploader.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// currentUploadInfo is read when the posted Runnable runs, not when the
					// progress was reported.
					vodUploader.callback.onProgress(vodUploader.currentUploadInfo, currentSize, totalSize);
				}
			});
		}
	}
}
