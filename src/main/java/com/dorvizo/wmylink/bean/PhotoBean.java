/*
 * Pairs a photo's file path with its name, both readable and writable through getters and setters.
 */
package com.dorvizo.wmylink.bean;

public class PhotoBean {

    public String path;
    public String photoName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }
}
