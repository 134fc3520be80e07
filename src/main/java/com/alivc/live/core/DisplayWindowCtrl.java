/*
 * Wraps the engine's display-window calls for the local preview and for remote streams, building
 * an AliRendererConfig from a view's current size, a converted render mode and a mirror flag.
 * Local windows take mode and mirroring from AliLiveConfig through getAliRendererConfig and
 * shouldFlip, while remote windows take them as arguments. addLocal, removeLocal and removeRemote
 * return early when no engine is set, and addRemote skips only the engine call.
 */
package com.alivc.live.core;

import android.view.SurfaceView;

import com.alivc.live.AliLiveConfig;
import com.alivc.live.AliLiveConstants;
import com.alivc.live.AliLiveRenderView;
import com.alivc.live.utils.LiveRtcConvertor;

import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type;
import org.webrtc.alirtcInterface.SophonEngine;
import org.webrtc.alirtcInterface.SophonEngine.AliRendererConfig;

public class DisplayWindowCtrl {
    public SophonEngine mSophonEngine = null;

    public DisplayWindowCtrl(SophonEngine sophonEngine) {
        mSophonEngine = sophonEngine;
    }

    public void addLocal(AliLiveConstants.AliLiveVideoSourceType type, SurfaceView view, AliLiveConfig config) {
        if (mSophonEngine == null) {
            return;
        }

        AliRendererConfig aliRendererConfig = getAliRendererConfig(view, config);
        mSophonEngine.addLocalDisplayWindow(LiveRtcConvertor.convertVideoTrackType(type), aliRendererConfig);
    }

    public void addRemote(String uid, AliLiveRenderView view, AliRTCSdk_VideSource_Type source) {
        // The short form uses the auto render mode with no mirroring.
        addRemote(uid, view, source, AliLiveConstants.AliLiveRenderMode.AliLiveRenderModeAuto, false);
    }

    public void addRemote(String uid, AliLiveRenderView displayView, AliRTCSdk_VideSource_Type source,
                          AliLiveConstants.AliLiveRenderMode renderMode, boolean mirror) {
        // The config is built before the engine check; with a null view it keeps the view and size
        // a new AliRendererConfig starts with.
        AliRendererConfig aliRendererConfig = new AliRendererConfig();
        if (displayView != null) {
            aliRendererConfig.displayView = displayView;
            // Size is read at call time, so a view that has not been laid out yet reports 0 for
            // both width and height.
            aliRendererConfig.width = displayView.getWidth();
            aliRendererConfig.height = displayView.getHeight();
        }
        // The engine gets the converted mode as an enum ordinal, so reordering that enum's
        // constants changes the number sent.
        aliRendererConfig.displayMode = LiveRtcConvertor.convertRenderMode(renderMode).ordinal();
        aliRendererConfig.flip = mirror;
        aliRendererConfig.sharedContext = 0;
        if (mSophonEngine != null) {
            mSophonEngine.addRemoteDisplayWindow(uid, source, aliRendererConfig);
        }
    }

    public void removeLocal(AliLiveConstants.AliLiveVideoSourceType type) {
        if (mSophonEngine == null) {
            return;
        }

        mSophonEngine.removeLocalDisplayWindow(LiveRtcConvertor.convertVideoTrackType(type));
    }

    public void removeRemote(String uid, AliRTCSdk_VideSource_Type source) {
        if (mSophonEngine == null) {
            return;
        }

        mSophonEngine.removeRemoteDisplayWindow(uid, source);
    }

    public void updateLocal(SurfaceView view, AliLiveConfig config) {
        AliRendererConfig aliRendererConfig = getAliRendererConfig(view, config);
        // Rebuilds the config with the same rules as addLocal; unlike addLocal, no track type is
        // passed to the engine.
        mSophonEngine.updateDisplayWindow(aliRendererConfig);
    }

    public void updateRemote() {
    }

    /**
     * displayView may be null, leaving the size unset, but config must not be null because its
     * render mode and mirror setting are read unconditionally.
     */
    private AliRendererConfig getAliRendererConfig(SurfaceView displayView, AliLiveConfig config) {
        AliRendererConfig aliRendererConfig = new AliRendererConfig();
        aliRendererConfig.displayView = displayView;

        if (displayView != null) {
            aliRendererConfig.width = displayView.getWidth();
            aliRendererConfig.height = aliRendererConfig.displayView.getHeight();
        }

        aliRendererConfig.displayMode = LiveRtcConvertor.convertRenderMode(config.videoRenderMode).ordinal();
        aliRendererConfig.flip = shouldFlip(config);
        aliRendererConfig.sharedContext = 0;

        return aliRendererConfig;
    }

    private boolean shouldFlip(AliLiveConfig config) {
        // A config with no mirror mode is treated as front-camera-only mirroring.
        AliLiveConstants.AliLiveRenderMirrorMode aliLiveRenderMirrorMode = config.pushMirror == null ?
                AliLiveConstants.AliLiveRenderMirrorMode.AliLiveRenderMirrorModeOnlyFront : config.pushMirror;
        switch (aliLiveRenderMirrorMode){
            case AliLiveRenderMirrorModeOnlyFront:
                // Mirror only when the front camera is in use; fall back to the configured position if the engine reports none
                AliLiveConstants.AliLiveCameraPosition inRtc = LiveRtcConvertor.convertCaptureType(mSophonEngine.getCaptureType());
                inRtc = inRtc == AliLiveConstants.AliLiveCameraPosition.AliLiveCameraPositionInvalid
                        ? config.cameraPosition : inRtc;
                // Example: if the engine reports an invalid position and config.cameraPosition is
                // front, this returns true; if the engine reports the back camera, it returns
                // false whatever the config says.
                return inRtc == AliLiveConstants.AliLiveCameraPosition.AliLiveCameraPositionFront;

            case AliLiveRenderMirrorModeAllEnabled: return true;

            case AliLiveRenderMirrorModeAllDisable: return false;

            default: return false;
        }
    }
}
