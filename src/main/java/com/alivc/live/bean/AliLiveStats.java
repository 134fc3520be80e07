/*
 * Public fields only: duration and byte counters as longs, the Kbitrate fields as ints and CPU
 * usage as a float.
 */
package com.alivc.live.bean;

/** Session-wide statistics. */
public class AliLiveStats {
    public long callDuration;
    public float cpuUsage;
    public long rcvdBytes;
    public int rcvdKbitrate;
    public long sentBytes;
    public int sentKbitrate;
    public int videoRcvdKbitrate;
    public int videoSentKbitrate;
}
