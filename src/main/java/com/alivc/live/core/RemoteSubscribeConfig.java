package com.alivc.live.core;

import org.webrtc.alirtcInterface.PublisherInfo;

/** What was asked for one pull URL, and the publisher it resolved to. */
public class RemoteSubscribeConfig {
    public String url;
    public boolean preferCameraMaster;
    public PublisherInfo publisherInfo;
}
