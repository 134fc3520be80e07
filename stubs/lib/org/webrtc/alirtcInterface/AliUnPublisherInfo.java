// Stand-in for the native RTC engine's bean.
package org.webrtc.alirtcInterface;

/** Stand-in for the native RTC engine's bean: a publisher that stopped. */
public class AliUnPublisherInfo {
    public String user_id;
    public String stream_label;
}
