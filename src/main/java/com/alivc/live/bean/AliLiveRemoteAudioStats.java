package com.alivc.live.bean;

/** Statistics of a subscribed remote audio stream. */
public class AliLiveRemoteAudioStats {
    public String userId;
    public int audioLossRate;
    public int rcvdBitrate;
    public int totalFrozenTimes;
}
