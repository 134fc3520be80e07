// Replacement of the vendor VOD-upload SDK's create-video answer (outside code that can't be had): a Gson bean.
package com.aliyun.auth.model;

import com.google.gson.annotations.SerializedName;

public class CreateVideoForm {
    @SerializedName("VideoId")
    private String videoId;
    @SerializedName("UploadAuth")
    private String uploadAuth;
    @SerializedName("UploadAddress")
    private String uploadAddress;
    @SerializedName("RequestId")
    private String requestId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getRequestId() {
        return requestId;
    }
}
