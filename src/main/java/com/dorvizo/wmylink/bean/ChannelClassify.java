/*
 * Channel category record whose id, name and num fields are public and also have getters.
 */
package com.dorvizo.wmylink.bean;

public class ChannelClassify {
    public long id;
    public String name;
    public int num;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
