/*
 * Mutable pair of channel and data strings. toString prints both, and an unset field prints as
 * null, for example "AppData{channel=a, data=null}".
 */
package com.fm.openinstall.model;

/**
 * Install or wake-up data: the channel and the data string.
 */
public class AppData {

    public String channel;

    public String data;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AppData{channel=" + channel + ", data=" + data + "}";
    }
}
