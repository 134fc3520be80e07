/*
 * One queued upload as public mutable fields: the local file, its VOD info, its status, the auth
 * and address strings, and the storage target (endpoint, bucket, object). Getters expose some of
 * the fields, and isSameAs compares entries by file and target.
 */
package app.vod.upload.model;

import app.vod.upload.common.TaskStatus;

/** 上传队列中的一个文件 */
public class UploadInfo {
    public String filePath;
    public VodInfo vodInfo;
    public TaskStatus status;
    public String uploadAuth;
    public String uploadAddress;
    public String videoId;
    public String endpoint;
    public String bucket;
    public String object;
    public int uploadType;

    /**
     * Entries match when both have the same non-null filePath and equal bucket and object, two
     * nulls counting as equal; an entry with a null filePath matches nothing, not even itself.
     */
    public boolean isSameAs(UploadInfo other) {
        return other != null && filePath != null && filePath.equals(other.filePath)
                && (bucket == null ? other.bucket == null : bucket.equals(other.bucket))
                && (object == null ? other.object == null : object.equals(other.object));
    }

    public String getFilePath() {
        return filePath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public int getFileType() {
        return uploadType;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    @Override
    public String toString() {
        return "UploadInfo{filePath=" + filePath + ", endpoint=" + endpoint + ", bucket=" + bucket + ", object=" + object
                + ", status=" + status + "}";
    }
}
