/*
 * Public fields only: bitrate, duration, frame rate, width and height, all kept as strings.
 */
package app.vod.upload.model;

/** 视频的媒体信息 */
public class MediaInfo {
    public String bitrate;
    public String duration;
    public String fps;
    public String width;
    public String height;
}
