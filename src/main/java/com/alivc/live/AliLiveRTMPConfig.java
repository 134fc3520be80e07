/*
 * Holds the RTMP push settings: video bitrates, audio channel, sample rate and encoder profile,
 * audio hardware encoding, and the auto-reconnect policy. Defaults come from the constants here
 * and from the constructor. copy returns a separate instance with each of the nine fields copied,
 * and toString gives a one-line dump that AliLiveConfig.toString embeds.
 */
package com.alivc.live;

import app.common.StringCipher;
import app.text.Messages;

public class AliLiveRTMPConfig {

   /**
    * The defaults keep min 600 at or below init 1000, and init at or below target 1500, but
    * nothing here enforces that order when the public fields are changed.
    */
   public static final int DefaultVideoInitBitrate = 1000;
   public static final int DefaultVideoTargetBitrate = 1500;
   public static final int DefaultVideoMinBitrate = 600;
   public static final int DefaultAutoReconnectRetryCount = 5;
   public static final int DefaultAutoReconnectRetryInterval = 1000;
   public boolean enableAudioHWAcceleration = false;
   public int videoInitBitrate = DefaultVideoInitBitrate;
   public int videoTargetBitrate = DefaultVideoTargetBitrate;
   public int videoMinBitrate = DefaultVideoMinBitrate;
   public AliLiveConstants.AliLivePushAudioChannel audioChannel;
   public AliLiveConstants.AliLivePushAudioSampleRate audioSampleRate;
   public AliLiveConstants.AliLiveAudioEncoderProfile audioEncoderProfile;
   public int autoReconnectRetryCount;
   public int autoReconnectRetryInterval;


   public AliLiveRTMPConfig() {
      // The enum fields get their defaults in the constructor, while the int and boolean fields
      // get theirs at declaration.
      this.audioChannel = AliLiveConstants.AliLivePushAudioChannel.AliLivePushAudioChannel_1;
      this.audioSampleRate = AliLiveConstants.AliLivePushAudioSampleRate.AliLivePushAudioSampleRate44100;
      this.audioEncoderProfile = AliLiveConstants.AliLiveAudioEncoderProfile.AliLiveAudioEncoderProfile_AAC_LC;
      this.autoReconnectRetryCount = DefaultAutoReconnectRetryCount;
      this.autoReconnectRetryInterval = DefaultAutoReconnectRetryInterval;
   }

   public AliLiveRTMPConfig copy() {
      // Starts from defaults and then overwrites all nine fields; enum values are shared, and
      // since enum constants are singletons the copy still has its own state.
      AliLiveRTMPConfig config = new AliLiveRTMPConfig();
      config.audioChannel = this.audioChannel;
      config.audioEncoderProfile = this.audioEncoderProfile;
      config.audioSampleRate = this.audioSampleRate;
      config.autoReconnectRetryCount = this.autoReconnectRetryCount;
      config.autoReconnectRetryInterval = this.autoReconnectRetryInterval;
      config.enableAudioHWAcceleration = this.enableAudioHWAcceleration;
      config.videoInitBitrate = this.videoInitBitrate;
      config.videoMinBitrate = this.videoMinBitrate;
      config.videoTargetBitrate = this.videoTargetBitrate;
      return config;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(StringCipher.decrypt(""));
      Messages.appendInt(builder, this.videoInitBitrate, "");
      Messages.appendInt(builder, this.videoTargetBitrate, "");
      Messages.appendInt(builder, this.videoMinBitrate, "");
      builder.append(this.audioChannel);
      builder.append(StringCipher.decrypt(""));
      builder.append(this.audioSampleRate);
      builder.append(StringCipher.decrypt(""));
      builder.append(this.audioEncoderProfile);
      builder.append(StringCipher.decrypt(""));
      Messages.appendBoolean(builder, this.enableAudioHWAcceleration, "");
      Messages.appendInt(builder, this.autoReconnectRetryCount, "");
      // The last field is appended directly without a helper, then the brace closes the dump.
      builder.append(this.autoReconnectRetryInterval);
      builder.append('}');
      return builder.toString();
   }
}
