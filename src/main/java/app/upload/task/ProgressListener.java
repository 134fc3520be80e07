package app.upload.task;

import app.storage.callback.ProgressCallback;
import app.storage.model.UploadRequest;
import app.vod.upload.VodUploader;

public class ProgressListener implements ProgressCallback {
	public final UploadManager manager;

	public ProgressListener(UploadManager manager) {
		this.manager = manager;
	}

	// 上传进度
	@Override
	public void onProgress(Object o, long currentSize, long totalSize) {
		UploadRequest req = (UploadRequest) o;
		VodUploader vodUploader = (VodUploader) manager.listener;
		if (vodUploader.callback != null) {
			vodUploader.callback.onProgress(vodUploader.currentUploadInfo, currentSize, totalSize);
		}
	}
}
