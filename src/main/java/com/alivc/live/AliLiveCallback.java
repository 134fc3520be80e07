/*
 * Groups the listener interfaces an app implements to hear from the engine: status events for
 * preview, push, background music and errors; periodic statistics; RTS subscription results;
 * network and reconnect events; and a hook for custom video pre-processing that gets either raw
 * frame memory or a texture. The interfaces share no state, so an app can implement any subset as
 * separate objects.
 */
package com.alivc.live;

import com.alivc.live.bean.AliLiveLocalVideoStats;
import com.alivc.live.bean.AliLiveRemoteAudioStats;
import com.alivc.live.bean.AliLiveRemoteVideoStats;
import com.alivc.live.bean.AliLiveResult;
import com.alivc.live.bean.AliLiveStats;

/** The callbacks an app registers on {@link AliLiveEngine}. */
public class AliLiveCallback {

    /** Preview, push and SDK error/warning notifications. */
    public interface StatusCallback {
        void onAudioFocusChanged(int focusChange);

        void onFirstVideoFramePreviewed(AliLiveEngine engine);

        void onPreviewStarted(AliLiveEngine engine);

        void onPreviewStopped(AliLiveEngine engine);

        void onLivePushStarted(AliLiveEngine engine);

        /**
         * Gets both the new playing state and an error code, so a failed open can be told apart
         * from an ordinary stop.
         */
        void onBGMStateChanged(AliLiveEngine engine, AliLiveConstants.AliLiveAudioPlayingStateCode state,
                               AliLiveConstants.AliLiveAudioPlayingErrorCode errorCode);

        void onLivePushStopped(AliLiveEngine engine);

        void onLiveSdkError(AliLiveEngine engine, AliLiveError error);

        void onLiveSdkWarning(AliLiveEngine engine, int warning);
    }

    /** Periodic statistics. */
    public interface StatsCallback {
        void onLiveLocalVideoStats(AliLiveLocalVideoStats stats);

        void onLiveRemoteVideoStats(AliLiveRemoteVideoStats stats);

        void onLiveRemoteAudioStats(AliLiveRemoteAudioStats stats);

        void onLiveTotalStats(AliLiveStats stats);
    }

    /** RTS pull (subscribe) notifications. */
    public interface RtsCallback {
        void onFirstPacketReceivedWithUid(String uid);

        void onFirstRemoteVideoFrameDrawn(String uid, AliLiveConstants.AliLiveVideoTrack track);

        void onSubscribeResult(AliLiveResult result, String url);

        void onUnSubscribeResult(AliLiveResult result, String url);
    }

    /** Connectivity of the device and of the push connection. */
    public interface NetworkCallback {
        void onNetworkStatusChange(AliLiveConstants.AliLiveNetworkStatus status);

        void onConnectionLost();

        void onNetworkPoor();

        void onReconnectStart();

        void onReconnectStatus(boolean success);

        void onConnectRecovery();
    }

    /** Custom video pre-processing (only when the config's customPreProcessMode asks for it). */
    public interface AliLiveVideoPreProcessCallback {
        /**
         * dataPtr is an address of frame memory of the given size, not a Java array; the four
         * strides leave room for planar formats such as I420, which uses three planes.
         */
        void onVideoData(long dataPtr, long size, long timeStamp, AliLiveConstants.AliLiveImageFormat format,
                         int width, int height, int stride0, int stride1, int stride2, int stride3);

        /**
         * Receives a texture id with its size and flip and rotate values, and must return an int
         * to the engine.
         */
        int onTexture(int textureId, int width, int height, int flip, int rotate);

        void onTextureDestroy();
    }
}
