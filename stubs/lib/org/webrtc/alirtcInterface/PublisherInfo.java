// Stand-in for the native RTC engine's bean.
package org.webrtc.alirtcInterface;

/** Stand-in for the native RTC engine's bean: a remote publisher and its stream/track labels. */
public class PublisherInfo {
    public String user_id;
    public String call_id;
    public String stream_label;
    public String[] video_track_labels;
    public String audio_track_label;
    public String pull_url;
}
