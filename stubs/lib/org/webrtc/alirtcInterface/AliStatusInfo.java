// Stand-in for the native RTC engine's bean.
package org.webrtc.alirtcInterface;

/** Stand-in for the native RTC engine's bean: a participant's status. */
public class AliStatusInfo {
    public String user_id;
    public int status;
}
