// Replacement of the vendor VOD-upload SDK's create-image answer (outside code that can't be had): a Gson bean.
package com.aliyun.auth.model;

import com.google.gson.annotations.SerializedName;

public class CreateImageForm {
    @SerializedName("UploadAuth")
    private String uploadAuth;
    @SerializedName("UploadAddress")
    private String uploadAddress;
    @SerializedName("ImageURL")
    private String imageURL;

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getImageURL() {
        return imageURL;
    }
}
