// Part of the replacement of the object-storage client (outside code that can't be had): upload a file in one request.
package app.storage.model;

import app.storage.callback.ProgressCallback;

public class UploadRequest extends BaseRequest {
    public final String bucket;
    public final String objectKey;
    public final String filePath;
    public ProgressCallback progressCallback;

    public UploadRequest(String bucket, String objectKey, String filePath) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.filePath = filePath;
    }
}
