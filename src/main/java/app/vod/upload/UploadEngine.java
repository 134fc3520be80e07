/*
 * Declares the upload contract: init takes the listener, enqueue adds a file with its VOD info,
 * applyUploadAuth sets per-file auth, and start, pause and two resume forms drive the queue.
 */
package app.vod.upload;

import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.VodInfo;

/** 点播上传器 */
public interface UploadEngine {
    void init(UploadListener callback);

    void enqueue(String filePath, VodInfo vodInfo);

    void applyUploadAuth(UploadInfo uploadInfo, String uploadAuth, String uploadAddress);

    void start();

    void pause();

    void resume(String accessKeyId, String accessKeySecret, String securityToken, String endpoint);

    void resumeFromToken(String uploadToken);
}
