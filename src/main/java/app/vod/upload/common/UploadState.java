/*
 * States of the uploader as a whole, separate from each file's TaskStatus.
 */
package app.vod.upload.common;

/** 上传器的状态 */
public enum UploadState {
    INIT,
    STARTED,
    PAUSED,
    STOPED,
    FAIlURE,
    FINISHED,
    GETVODAUTH
}
