/*
 * Publisher profile for streaming: identity, organisation, contact and role fields of an account,
 * plus an optional nested LiveInfo describing its live activity. The outer class and LiveInfo are
 * both Serializable, so the whole object graph can be written out together.
 */
package com.dorvizo.wmylink.bean;

import java.io.Serializable;

/**
 *@Description: 发布的的推流类
 **/
public class PublishBean implements Serializable {
    public long id;
    public String nickName; //姓名
    public String orgName;//机构名
    public String headPortrait;//头像
    public String channel;//机构简称
    public long accountId;
    /**
     * Boxed Integer, so it can be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    public Integer state;
    public String accountName;
    public String accountFullName;//机构全称
    public String mobile;
    public String duty;//职务
    /**
     * Nested live activity; it stays null when not set, and getLiveActivityAppVo then returns
     * null.
     */
    public LiveInfo liveActivityAppVo;



    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public long getAccountId() {
        return accountId;
    }

    public Integer getState() {
        return state;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountFullName() {
        return accountFullName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDuty() {
        return duty;
    }

    public String getChannel() {
        return channel;
    }

    public LiveInfo getLiveActivityAppVo() {
        return liveActivityAppVo;
    }


    /**
     * Static nested class, so it can be created without a PublishBean. It mirrors LiveBean's
     * fields minus headPortrait, plus a state field. It must stay Serializable, or writing a
     * PublishBean that holds one throws NotSerializableException.
     */
    public static class LiveInfo implements Serializable {
        public long id;//直播id
        public long accountId;//企业账号id
        public String channel;//企业名称（名称所属机构）
        public long channelId;
        public String anchor;//主播
        public String title;//主题内容
        public String pullUrl;//拉流地址
        public String pushUrl;//推流地址
        public String logoImage;//头像
        public String startTime;//开播时间
        public String endTime;//关播时间
        public int liveStatus;//直播状态

        /**
         * Declared above its field, which Java allows because member order does not affect access.
         */
        public int getState() {
            return state;
        }

        public int state;//状态

        public long getId() {
            return id;
        }

        public long getAccountId() {
            return accountId;
        }

        public String getChannel() {
            return channel;
        }

        public long getChannelId() {
            return channelId;
        }

        public String getAnchor() {
            return anchor;
        }

        public String getTitle() {
            return title;
        }

        public String getPullUrl() {
            return pullUrl;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public String getLogoImage() {
            return logoImage;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getLiveStatus() {
            return liveStatus;
        }
    }
}
