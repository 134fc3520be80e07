// Stand-in for the native RTC engine's bean.
package org.webrtc.alirtcInterface;

/** Stand-in for the native RTC engine's bean: a remote subscriber. */
public class AliSubscriberInfo {
    public String user_id;
    public String stream_label;
}
