package app.vod.upload;

import app.vod.upload.model.UploadInfo;

/**
 * <p>
 * 上传监听器
 *
 */
public abstract class UploadListener {

    /**
     * 开始上传
     *
     * @param uploadInfo 上传文件信息
     */
    public abstract void onStart(UploadInfo uploadInfo);

    /**
     * 上传出错
     *
     * @param uploadInfo  上传文件信息
     * @param code        错误码
     * @param message     错误信息
     */
    public abstract void onError(UploadInfo uploadInfo, String code, String message);

    /**
     * 上传进度变化
     *
     * @param uploadInfo   上传文件信息
     * @param uploadedSize 已上传的大小
     * @param totalSize    上传文件总大小
     */
    public abstract void onProgress(UploadInfo uploadInfo, long uploadedSize, long totalSize);
    /**
     * 上传文件结束
     */
    public abstract void onFinish(UploadInfo uploadInfo);

    /**
     * 用户取消上传回调
     */
    public abstract void onCancel();

}
