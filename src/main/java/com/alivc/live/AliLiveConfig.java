/*
 * Holds the settings for a live push session: camera, video profile and frame rate, encoder
 * options, render and mirror modes, and an optional RTMP sub-config. The constructor gives every
 * field except accountId and extra a default, then keeps the given RTMP config as is. copy builds
 * a new instance through the constructor and overwrites each field, deep-copying only the RTMP
 * config. toString builds a one-line dump with the Messages helpers and the RTMP config's own
 * toString.
 */
package com.alivc.live;

import android.graphics.Bitmap;

import app.common.StringCipher;
import app.text.Messages;

public class AliLiveConfig {

   /**
    * Values meant for customPreProcessMode; the constructor sets that field to 0, which is neither
    * of them.
    */
   public static final int CUSTOM_MODE_AUDIO_PREPROCESS = 2;
   public static final int CUSTOM_MODE_VIDEO_PREPROCESS = 1;
   public static final int DefaultVideoFPS = 20;
   public String accountId = "";
   /**
    * May be null; copy keeps null as null, and toString prints it as the text null.
    */
   public AliLiveRTMPConfig rtmpConfig = null;
   public AliLiveConstants.AliLiveCameraPosition cameraPosition;
   public boolean audioOnly;
   public boolean autoFocus;
   public AliLiveConstants.AliLiveVideoPushProfile videoPushProfile;
   public int videoFPS;
   public boolean enableHighDefPreview;
   public boolean enableVideoEncoderHWAcceleration;
   public boolean enableVideoDecoderHWAcceleration;
   public AliLiveConstants.AliLivePushVideoEncodeGOP videoGopSize;
   /**
    * Held by reference; copy gives the new config the same Bitmap object rather than a duplicate.
    */
   public Bitmap pauseImage;
   public AliLiveConstants.AliLiveRenderMode videoRenderMode;
   public AliLiveConstants.AliLiveRenderMirrorMode pushMirror;
   public boolean flash;
   public float zoom;
   public String extra;
   public int customPreProcessMode;


   public AliLiveConfig(AliLiveRTMPConfig config) {
      this.audioOnly = false;
      this.autoFocus = false;
      this.cameraPosition = AliLiveConstants.AliLiveCameraPosition.AliLiveCameraPositionFront;
      this.videoPushProfile = AliLiveConstants.AliLiveVideoPushProfile.AliLiveVideoProfile_540P;
      this.videoFPS = DefaultVideoFPS;
      this.enableHighDefPreview = false;
      this.enableVideoEncoderHWAcceleration = true;
      this.enableVideoDecoderHWAcceleration = true;
      this.videoGopSize = AliLiveConstants.AliLivePushVideoEncodeGOP.AliLivePushVideoEncodeGOP_2;
      this.pauseImage = null;
      this.videoRenderMode = AliLiveConstants.AliLiveRenderMode.AliLiveRenderModeAuto;
      this.pushMirror = AliLiveConstants.AliLiveRenderMirrorMode.AliLiveRenderMirrorModeOnlyFront;
      this.flash = false;
      this.zoom = 1.0F;
      this.customPreProcessMode = 0;
      // The caller's object is stored, not copied, so later changes to it show through this
      // config.
      this.rtmpConfig = config;
   }

   public AliLiveConfig copy() {
      // Copies the RTMP config so the source and the copy do not share one; a null config stays
      // null.
      AliLiveRTMPConfig rtmpConfig = this.rtmpConfig == null?null:this.rtmpConfig.copy();
      // The constructor sets defaults first, so any field not listed in the assignments below
      // would keep its default instead of the source value; all seventeen other fields are copied.
      AliLiveConfig config = new AliLiveConfig(rtmpConfig);
      config.accountId = this.accountId;
      config.audioOnly = this.audioOnly;
      config.autoFocus = this.autoFocus;
      config.cameraPosition = this.cameraPosition;
      config.enableHighDefPreview = this.enableHighDefPreview;
      config.flash = this.flash;
      config.videoFPS = this.videoFPS;
      config.videoPushProfile = this.videoPushProfile;
      config.zoom = this.zoom;
      config.extra = this.extra;
      config.enableVideoEncoderHWAcceleration = this.enableVideoEncoderHWAcceleration;
      config.enableVideoDecoderHWAcceleration = this.enableVideoDecoderHWAcceleration;
      config.videoGopSize = this.videoGopSize;
      config.pauseImage = this.pauseImage;
      config.customPreProcessMode = this.customPreProcessMode;
      config.videoRenderMode = this.videoRenderMode;
      config.pushMirror = this.pushMirror;
      return config;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(StringCipher.decrypt(""));
      // Goes through StringBuilder.append(Object): a null RTMP config prints as null, otherwise
      // AliLiveRTMPConfig.toString supplies the text.
      builder.append(this.rtmpConfig);
      builder.append(StringCipher.decrypt(""));
      Messages.appendString(builder, this.accountId, "");
      Messages.appendBoolean(builder, this.audioOnly, "");
      builder.append(this.videoPushProfile);
      builder.append(StringCipher.decrypt(""));
      Messages.appendInt(builder, this.videoFPS, "");
      Messages.appendBoolean(builder, this.enableHighDefPreview, "");
      builder.append(this.cameraPosition);
      builder.append(StringCipher.decrypt(""));
      Messages.appendBoolean(builder, this.autoFocus, "");
      Messages.appendBoolean(builder, this.flash, "");
      builder.append(this.zoom);
      builder.append(StringCipher.decrypt(""));
      Messages.appendString(builder, this.extra, "");
      builder.append(this.pauseImage);
      builder.append(StringCipher.decrypt(""));
      Messages.appendBoolean(builder, this.enableVideoEncoderHWAcceleration, "");
      Messages.appendBoolean(builder, this.enableVideoDecoderHWAcceleration, "");
      builder.append(this.videoGopSize);
      builder.append(StringCipher.decrypt(""));
      builder.append(this.customPreProcessMode);
      builder.append('}');
      return builder.toString();
   }
}
