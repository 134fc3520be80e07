/*
 * States recorded for one queued file, from INIT to SUCCESS.
 */
package app.vod.upload.common;

/** 单个文件的上传状态 */
public enum TaskStatus {
    INIT,
    UPLOADING,
    PAUSED,
    CANCELED,
    FAIlURE,
    SUCCESS
}
