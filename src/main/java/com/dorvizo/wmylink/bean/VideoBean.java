/*
 * Mutable video record of id, name, path and duration. Every field is public and also has a getter
 * and a setter, so callers may read or write it either way.
 */
package com.dorvizo.wmylink.bean;

public class VideoBean {
    public int id;
    public String name;
    public String path;
    public int duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
