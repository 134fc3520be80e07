// Replacement of the vendor SDK's upload-progress reporter (outside code that can't be had): the telemetry server is
// not reachable, so the report is written to Logcat.
package com.aliyun.vod.log.report;

import android.content.Context;
import android.util.Log;

/**
 * The setters only store their values and setAuthInfo does nothing. pushUploadProgress ignores its
 * secret and writes only the file name, upload id, done and total parts, and ratio to Logcat.
 */
public class AliyunUploadProgressReporter {
    private String domainRegion;
    private String fileName;
    private long fileSize;
    private String fileCreateTime;
    private String fileHash;
    private long partSize;
    private int totalPart;
    private String videoId;
    private String uploadAddress;
    private String authTimestamp;
    private float uploadRatio;
    private String uploadId;
    private int donePartsCount;

    public AliyunUploadProgressReporter(Context context) {
    }

    public void setDomainRegion(String domainRegion) { this.domainRegion = domainRegion; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public void setFileSize(long fileSize) { this.fileSize = fileSize; }

    public void setFileCreateTime(String fileCreateTime) { this.fileCreateTime = fileCreateTime; }

    public void setFileHash(String fileHash) { this.fileHash = fileHash; }

    public void setPartSize(long partSize) { this.partSize = partSize; }

    public void setTotalPart(int totalPart) { this.totalPart = totalPart; }

    public void setVideoId(String videoId) { this.videoId = videoId; }

    public void setUploadAddress(String uploadAddress) { this.uploadAddress = uploadAddress; }

    public void setAuthTimestamp(String authTimestamp) { this.authTimestamp = authTimestamp; }

    public void setAuthInfo() {
    }

    public void setUploadRatio(float uploadRatio) { this.uploadRatio = uploadRatio; }

    public void setUploadId(String uploadId) { this.uploadId = uploadId; }

    public void setDonePartsCount(int donePartsCount) { this.donePartsCount = donePartsCount; }

    public void pushUploadProgress(String accessKeySecret) {
        Log.d("UploadProgress", fileName + " " + uploadId + " " + donePartsCount + "/" + totalPart + " " + uploadRatio);
    }
}
