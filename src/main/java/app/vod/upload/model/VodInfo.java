/*
 * Public-field holder of a file's title, description, name, media info, endpoint, bucket and
 * category; only title and desc have setters, and toString leaves out the storage fields.
 */
package app.vod.upload.model;

/** 上传文件的点播信息 */
public class VodInfo {
    public String title;
    public String desc;
    public String fileName;
    public String mediaInfo;
    public String endpoint;
    public String bucket;
    public String categoryId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "VodInfo{title=" + title + ", desc=" + desc + ", fileName=" + fileName + ", categoryId=" + categoryId + "}";
    }
}
