package com.alivc.live.bean;

import com.alivc.live.AliLiveConstants;

/** Local video statistics of the push. */
public class AliLiveLocalVideoStats {
    public AliLiveConstants.AliLiveVideoTrack track;
    public int sentBitrate;
    public int sentFps;
    public int encodeFps;
}
