/*
 * Serializable holder of the videoId, uploadAuth and uploadAddress strings. Its fields are public
 * and have getters but no setters.
 */
package com.dorvizo.wmylink.bean;

import java.io.Serializable;

public class VideoAuthBean implements Serializable {
    public String videoId;
    public String uploadAuth;
    public String uploadAddress;

    public String getVideoId() {
        return videoId;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }
}
