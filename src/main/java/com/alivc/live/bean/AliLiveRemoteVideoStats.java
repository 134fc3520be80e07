package com.alivc.live.bean;

/** Statistics of a subscribed remote video stream. */
public class AliLiveRemoteVideoStats {
    public String userId;
    public int width;
    public int height;
    public int decodeFps;
    public int renderFps;
    public int frozenTimes;
}
