/*
 * Declares the contract of a pull player. A caller sets a listener and a canvas, starts playback
 * with a config, and then controls it through pause, resume, muting, volume, stop and destroy.
 * Subclasses supply every behavior. The listener reports errors, readiness, the first rendered
 * frame and SEI metadata back to the caller.
 */
package com.alivc.rtc;

/** The RTS pull player's API; {@link AliRTSPlayerImpl} implements it over the native player. */
public abstract class AliRTSPlayer {

    /** What to play. */
    public static class AliRTSPlayerConfig {
    }

    /** Player events. */
    public interface AliRTSPlayerEventListener {
        void onPlayError(int errorCode, String errorMsg);

        void onPrepared();

        void onRenderingStart();

        /**
         * The payload size is passed beside the array, so a receiver can read the stated length
         * rather than relying on data.length.
         */
        void onSEIMetaDataReceived(String callId, byte[] data, long dataSize);
    }

    public AliRTSPlayer() {
    }

    public abstract void destroy();

    public abstract int muteRemoteAudio(boolean mute);

    public abstract int muteRemoteVideo(boolean mute);

    public abstract int pause();

    public abstract int resume();

    public abstract int setPlayerCanvas(VideoCanvas.AliVideoCanvas canvas);

    public abstract void setPlayerEventListener(AliRTSPlayerEventListener listener);

    public abstract int setVolume(int volume);

    public abstract int start(AliRTSPlayerConfig config);

    public abstract int stop();
}
