package com.alivc.live;

/** A beauty implementation the {@link AliLiveBeautyManager} forwards to. */
public interface AliLiveBeautyInterface {
    void enable(boolean enable);

    boolean setBeautyParam(AliLiveBeautyManager.BeautyParam param, float value);

    void destroy();
}
