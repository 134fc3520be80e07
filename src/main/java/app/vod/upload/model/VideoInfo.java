/*
 * Public fields only: video id, region and image URL, with no checks.
 */
package app.vod.upload.model;

/** 点播服务返回的视频/图片信息 */
public class VideoInfo {
    public String videoId;
    public String region;
    public String imageUrl;
}
