/*
 * Mutable bean recording where a file was uploaded (bucket, object, endpoint), its md5 digest and
 * its video id. Every field starts null and changes only through its setter.
 */
package app.vod.upload.model;

/** 已上传文件的记录：上传目标与文件摘要 */
public class UploadRecord {
    private String bucket;
    private String object;
    private String endpoint;
    private String md5;
    private String videoID;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    /**
     * Prints every field, digest and video id included, so one record can be logged whole.
     */
    @Override
    public String toString() {
        return "UploadRecord{bucket=" + bucket + ", object=" + object + ", endpoint=" + endpoint + ", md5=" + md5
                + ", videoID=" + videoID + "}";
    }
}
