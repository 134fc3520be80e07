/*
 * Playback data for a recorded video: a list of PlayInfo entries plus one VideoBase entry. Both
 * nested types carry the same seven string fields, and only VideoBase has getters.
 */
package com.dorvizo.wmylink.bean;

import java.util.List;

/**录播里面的播放地址类*/
public class PlayAddressBean {
    public List<PlayInfo> playInfoList;
    public VideoBase videoBase;

    public List<PlayInfo> getPlayInfoList() {
        return playInfoList;
    }

    public VideoBase getVideoBase(){
        return videoBase;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing PlayAddressBean instance;
     * its fields are read directly.
     */
    public class PlayInfo {
        public String coverURL;
        public String creationTime;
        public String duration;
        public String mediaType;
        public String status;
        public String title;
        public String videoId;
    }

    /**
     * Same shape as PlayInfo, under the same inner-class rule, but readable through getters.
     */
    public class VideoBase {
        public String coverURL;
        public String creationTime;
        public String duration;
        public String mediaType;
        public String status;
        public String title;
        public String videoId;

        public String getCoverURL() {
            return coverURL;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
