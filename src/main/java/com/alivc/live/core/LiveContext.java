package com.alivc.live.core;

import com.alivc.live.AliLiveConfig;

/** The engine's state: its copy of the config, camera, publish URL and the publish and channel states. */
public class LiveContext {

    public enum PublishState {
        idle,
        publishing,
        published,
        publishStopping
    }

    public enum ChannelState {
        idle,
        channelJoining,
        channelJoined,
        channelLeaving
    }

    public AliLiveConfig mLiveConfig;
    public boolean mCameraOn = false;
    public String mPublishUrl = null;
    public PublishState mPublishState = PublishState.idle;
    public ChannelState mChannelState = ChannelState.idle;

    public LiveContext(AliLiveConfig config) {
        mLiveConfig = config;
    }
}
