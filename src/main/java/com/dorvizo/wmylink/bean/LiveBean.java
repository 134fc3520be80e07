/*
 * Describes one live broadcast: its id, owning account and channel, anchor, title, pull and push
 * stream URLs, images, start and end times and status. The values sit in public fields, each with
 * one getter.
 */
package com.dorvizo.wmylink.bean;

public class LiveBean {

    /**
     * 直播相关
     * */
    public long id;//直播id
    public long accountId;//企业账号id
    public String channel;//企业名称（名称所属机构）
    /**
     * Numeric channel id stored beside the channel name; nothing here checks that the two match.
     */
    public long channelId;
    public String anchor;//主播
    public String title;//主题内容
    public String pullUrl;//拉流地址
    public String pushUrl;//推流地址
    public String headPortrait;//头像
    public String logoImage;
    /**
     * Start and end times are kept as strings and are never parsed here.
     */
    public String startTime;//开播时间
    public String endTime;//关播时间
    public int liveStatus;//直播状态
    public long getId() {
        return id;
    }

    public long getAccountId(){
        return accountId;
    }
    public String getChannel(){
        return  channel;
    }
    public long getChannelId(){
        return  channelId;
    }
    public String getAnchor() {
        return anchor;
    }

    public String getTitle() {
        return title;
    }

    public String getPullUrl(){
        return pullUrl;
    }

    public String getPushUrl(){
        return pushUrl;
    }
    public String getHeadPortrait(){
        return headPortrait;
    }
    public String getLogoImage(){
        return logoImage;
    }

    public String getStartTime(){
        return startTime;
    }

    public String getEndTime(){
        return endTime;
    }

    public int getLiveStatus() {
        return liveStatus;
    }
}
