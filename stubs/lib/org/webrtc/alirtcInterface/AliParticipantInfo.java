// Stand-in for the native RTC engine's bean.
package org.webrtc.alirtcInterface;

/** Stand-in for the native RTC engine's bean: a participant of the channel. */
public class AliParticipantInfo {
    public String user_id;
    public String session;
}
