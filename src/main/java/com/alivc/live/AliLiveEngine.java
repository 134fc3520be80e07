/*
 * Declares the public surface of the live engine: local preview, push, remote stream playback,
 * camera control, audio effects and background music. create is the only factory here and always
 * returns an AliLiveEngineImpl built from the given context and config, so that class serves each
 * abstract method. Each callback kind has its own setter. Operations report results as an
 * AliLiveError, an int status, a boolean state, or nothing, depending on the method.
 */
package com.alivc.live;

import android.content.Context;

import com.alivc.live.core.AliLiveEngineImpl;

import app.common.StringCipher;

public abstract class AliLiveEngine {

   public static AliLiveEngine create(Context context, AliLiveConfig config) {
      // Builds a new engine on each call; nothing here caches or reuses an earlier one.
      return new AliLiveEngineImpl(context, config);
   }

   public static String getSdkVersion() {
      return StringCipher.decrypt("");
   }

   /**
    * Makes the view passed to startPreview and renderRemoteStreamWithView.
    */
   public abstract AliLiveRenderView createRenderView(boolean onTop);

   public abstract void setLogLevel(AliLiveConstants.AliLiveLogLevel level);

   public abstract int setLogDirPath(String path);

   public abstract void setStatusCallback(AliLiveCallback.StatusCallback callback);

   public abstract void setNetworkCallback(AliLiveCallback.NetworkCallback callback);

   public abstract void setRtsCallback(AliLiveCallback.RtsCallback callback);

   public abstract void setStatsCallback(AliLiveCallback.StatsCallback callback);

   public abstract void setVidePreProcessDelegate(AliLiveCallback.AliLiveVideoPreProcessCallback callback);

   public abstract AliLiveError setPreviewMode(AliLiveConstants.AliLiveRenderMode renderMode, AliLiveConstants.AliLiveRenderMirrorMode mirrorMode);

   /**
    * Reports its result as an AliLiveError object rather than an int; AliLiveError defines shared
    * instances with codes in the 19000 range.
    */
   public abstract AliLiveError startPreview(AliLiveRenderView view);

   public abstract AliLiveError stopPreview();

   public abstract AliLiveError startPush(String url);

   public abstract AliLiveError stopPush();

   public abstract void pausePush();

   public abstract void resumePush();

   public abstract boolean isPublishing();

   public abstract AliLiveConfig getAliLiveConfig();

   public abstract void destroy();

   public abstract boolean isAudioOnly();

   /**
    * Overload with explicit render and mirror modes; the two-argument form below takes neither.
    */
   public abstract int renderRemoteStreamWithView(AliLiveRenderView view, String url, AliLiveConstants.AliLiveRenderMode renderMode, AliLiveConstants.AliLiveRenderMirrorMode mirrorMode);

   public abstract int renderRemoteStreamWithView(AliLiveRenderView view, String url);

   public abstract AliLiveError subscribeStream(String url);

   public abstract AliLiveError unSubscribeStream(String url);

   public abstract AliLiveError switchCamera();

   public abstract boolean isCameraOn();

   public abstract AliLiveConstants.AliLiveCameraPosition getCurrentCameraPosition();

   public abstract boolean isCameraFocusPointSupported();

   public abstract boolean isCameraExposurePointSupported();

   public abstract int setCameraFocusPoint(AliLivePoint point);

   public abstract int setCameraExposurePoint(AliLivePoint point);

   /**
    * Zoom and flash are set together in one call, matching the zoom and flash fields of
    * AliLiveConfig.
    */
   public abstract int setCameraZoom(float zoom, boolean flash);

   public abstract int setDeviceOrientationMode(AliLiveConstants.AliLiveOrientationMode mode);

   public abstract AliLiveBeautyManager getBeautyManager();

   public abstract int setReverbMode(AliLiveConstants.AliLiveReverbMode mode);

   public abstract int setVoiceChangerMode(AliLiveConstants.AliLiveVoiceChangerMode mode);

   public abstract int enableEarBack(boolean enable);

   public abstract int setEarBackVolume(int volume);

   public abstract int setMute(boolean mute);

   public abstract String getPublishUrl();

   public abstract int playBGM(String path, boolean publish, boolean loop);

   public abstract int getBGMDuration();

   public abstract int getBGMCurrentPosition();

   public abstract int setBGMPosition(int position);

   public abstract int pauseBGM();

   public abstract int resumeBGM();

   public abstract int stopBGM();

   public abstract int setBGMVolume(int volume);

   public abstract int setPlayoutVolume(int volume);

   public abstract int setRecordingVolume(int volume);

   public abstract int setPicthValue(float pitch);

   public abstract boolean isEnableSpeakerphone();

   public abstract int enableSpeakerphone(boolean enable);

   /**
    * Mutable holder with public x and y, no constructor and no checks; it is passed to
    * setCameraFocusPoint and setCameraExposurePoint.
    */
   public static class AliLivePoint {

      public int x;
      public int y;
   }
}
