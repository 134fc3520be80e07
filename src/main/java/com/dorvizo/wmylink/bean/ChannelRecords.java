/*
 * One channel entry within a ChannelDetail page: id, name, logo, description, a subscribed flag
 * and play, subscriber and video counts, held in public fields with getters.
 */
package com.dorvizo.wmylink.bean;

public class ChannelRecords {
    public String description;
    public long id;
    /**
     * Kept as an int flag, and no value of it is tested here.
     */
    public int isSubscribed;
    public String logo;
    public String name;
    public int playNum;
    public int subscribeNum;
    public int videoNum;

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public int getVideoNum() {
        return videoNum;
    }


}
