/*
 * Holds an uploaded image's id and URL with the upload address and auth string; being
 * Serializable, it can go into Intent extras or a Bundle.
 */
package com.dorvizo.wmylink.bean;

import java.io.Serializable;

public class LogoUrlBean implements Serializable {
    public String imageId;
    public String imageUrl;
    public String uploadAddress;
    public String uploadAuth;

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getUploadAuth(){
        return uploadAuth;
    }
}
