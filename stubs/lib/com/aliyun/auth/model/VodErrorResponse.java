// Replacement of the vendor VOD-upload SDK's error answer (outside code that can't be had): a Gson bean.
package com.aliyun.auth.model;

import com.google.gson.annotations.SerializedName;

public class VodErrorResponse {
    @SerializedName("Code")
    private String code;
    @SerializedName("Message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
