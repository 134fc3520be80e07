package com.alivc.live;

/**
 * The engine's beauty switch: remembers the enable type and forwards to the installed basic beauty
 * (none is installed when the app does its own video pre-processing).
 */
public class AliLiveBeautyManager {

    public enum EnableType {
        Off,
        Basic
    }

    public enum BeautyParam {
        SkinBuffing_SkinBuffing,
        SkinWhiting_SkinWhiting
    }

    private AliLiveBeautyInterface basicBeauty;
    private EnableType enableType = EnableType.Off;

    public AliLiveBeautyManager() {
    }

    public void setBasicBeauty(AliLiveBeautyInterface beauty) {
        basicBeauty = beauty;
    }

    public void enable(EnableType type) {
        enableType = type == null ? EnableType.Off : type;
        if (basicBeauty != null) {
            basicBeauty.enable(enableType == EnableType.Basic);
        }
    }

    public EnableType getEnableType() {
        return enableType;
    }

    public boolean setBeautyParam(BeautyParam param, float value) {
        return basicBeauty != null && basicBeauty.setBeautyParam(param, value);
    }

    public void destroy() {
        if (basicBeauty != null) {
            basicBeauty.destroy();
        }
    }
}
