/*
 * Describes the drawing target for the player. AliVideoCanvas pairs a SophonSurfaceView with a
 * render mode and a mirror mode. A caller that sets only the view gets the Auto and OnlyFront
 * modes by default.
 */
package com.alivc.rtc;

import org.webrtc.sdk.SophonSurfaceView;

/** Where and how the RTS player draws. */
public class VideoCanvas {

    public enum AliRenderMode {
        AliRenderModeAuto,
        AliRenderModeStretch,
        AliRenderModeFill,
        AliRenderModeCrop
    }

    public enum AliRenderMirrorMode {
        AliRenderMirrorModeOnlyFront,
        AliRenderMirrorModeAllEnabled,
        AliRenderMirrorModeAllDisabled
    }

    public static class AliVideoCanvas {
        public SophonSurfaceView view;
        public AliRenderMode renderMode = AliRenderMode.AliRenderModeAuto;
        public AliRenderMirrorMode mirrorMode = AliRenderMirrorMode.AliRenderMirrorModeOnlyFront;
    }
}
