// Part of the replacement of the object-storage client (outside code that can't be had): the resumable upload of a
// file, with the folder that keeps the upload's record; uploadId is set by the client, withoutRecord = true uploads
// without keeping a record (no resume).
package app.storage.model;

import app.storage.callback.ProgressCallback;

public class ResumableUploadRequest extends BaseRequest {
    public final String bucket;
    public final String objectKey;
    public final String filePath;
    public final String recordDirectory;
    public String uploadId;
    public long partSize = 256 * 1024L;
    public ProgressCallback progressCallback;
    public boolean withoutRecord;

    public ResumableUploadRequest(String bucket, String objectKey, String filePath, String recordDirectory) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.filePath = filePath;
        this.recordDirectory = recordDirectory;
    }
}
