/*
 * Static helpers that translate between the live-streaming layer's enums, config and stats beans
 * and the types of the RTC interface. Every method stands alone, keeps no state and needs no call
 * order, so each can be called from any thread or callback. The enum mappings send unmatched input
 * to a fixed fallback; the audio-playing mapping is the one that returns null instead. The config
 * and stats converters return null for null input, otherwise a freshly built object.
 */
package com.alivc.live.utils;

import com.alivc.live.AliLiveConfig;
import com.alivc.live.AliLiveConstants;
import com.alivc.live.AliLiveConstants.AliLiveAudioPlayingStateCode;
import com.alivc.live.AliLiveConstants.AliLiveLogLevel;
import com.alivc.live.AliLiveRTMPConfig;
import com.alivc.live.bean.AliLiveLocalVideoStats;
import com.alivc.live.bean.AliLiveRemoteAudioStats;
import com.alivc.live.bean.AliLiveRemoteVideoStats;
import com.alivc.live.bean.AliLiveStats;

import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;
import org.webrtc.alirtcInterface.AliRtmpConfig;

public class LiveRtcConvertor {
    /**
     * Maps an integer track code: 0 none, 1 camera, 2 screen, 3 both. Any other value, for example
     * 7 or -1, falls through to camera rather than none, so an unknown code still counts as camera
     * capture.
     */
    static public AliLiveConstants.AliLiveVideoTrack convertVideoTrackType(int trackType){
        switch (trackType) {
            case 1:
                return AliLiveConstants.AliLiveVideoTrack.AliLiveVideoTrackCamera;
            case 2:
                return AliLiveConstants.AliLiveVideoTrack.AliLiveVideoTrackScreen;
            case 3:
                return AliLiveConstants.AliLiveVideoTrack.AliLiveVideoTrackBoth;
            case 0:
                return AliLiveConstants.AliLiveVideoTrack.AliLiveVideoTrackNo;
            default:
                return AliLiveConstants.AliLiveVideoTrack.AliLiveVideoTrackCamera;
        }
    }

    /**
     * Switching on an enum dereferences it, so a null position throws NullPointerException.
     * Invalid and any unlisted constant map to the invalid capture type.
     */
    static public ALI_RTC_INTERFACE.AliCaptureType convertCameraPosition(AliLiveConstants.AliLiveCameraPosition cameraPosition){
        switch (cameraPosition){
            case AliLiveCameraPositionBack:
                return ALI_RTC_INTERFACE.AliCaptureType.SDK_Capture_Typ_Back;
            case AliLiveCameraPositionFront:
                return ALI_RTC_INTERFACE.AliCaptureType.SDK_Capture_Typ_Front;
            case AliLiveCameraPositionInvalid:
            default:
                return ALI_RTC_INTERFACE.AliCaptureType.SDK_Capture_Typ_Invalid;
        }
    }

    /**
     * Inverse of convertCameraPosition, so back and front survive a round trip unchanged. Invalid
     * and any unlisted type map to the invalid position, and a null type throws
     * NullPointerException.
     */
    static public AliLiveConstants.AliLiveCameraPosition convertCaptureType(ALI_RTC_INTERFACE.AliCaptureType type){
        switch (type){
            case SDK_Capture_Typ_Back:
                return AliLiveConstants.AliLiveCameraPosition.AliLiveCameraPositionBack;
            case SDK_Capture_Typ_Front:
                return AliLiveConstants.AliLiveCameraPosition.AliLiveCameraPositionFront;
            case SDK_Capture_Typ_Invalid:
            default:
                return AliLiveConstants.AliLiveCameraPosition.AliLiveCameraPositionInvalid;
        }
    }

    /**
     * The pairing is not by matching names: Fill maps to AliRTCSdk_FullOf_Mode, Crop to
     * AliRTCSdk_FillBlcak_Mode and Stretch to AliRTCSdk_Scale_Mode. Keep this table aligned when
     * adding modes, because unlisted modes silently fall back to Auto.
     */
    static public ALI_RTC_INTERFACE.AliDisplayMode convertRenderMode(AliLiveConstants.AliLiveRenderMode mode){
        switch (mode){
            case AliLiveRenderModeAuto:
                return ALI_RTC_INTERFACE.AliDisplayMode.AliRTCSdk_Auto_Mode;
            case AliLiveRenderModeFill:
                return ALI_RTC_INTERFACE.AliDisplayMode.AliRTCSdk_FullOf_Mode;
            case AliLiveRenderModeCrop:
                return ALI_RTC_INTERFACE.AliDisplayMode.AliRTCSdk_FillBlcak_Mode;
            case AliLiveRenderModeStretch:
                return ALI_RTC_INTERFACE.AliDisplayMode.AliRTCSdk_Scale_Mode;
            default:
                return ALI_RTC_INTERFACE.AliDisplayMode.AliRTCSdk_Auto_Mode;
        }
    }

    /**
     * Overload that takes a source-type enum instead of an int code. The Max constant is passed
     * through as the RTC MAX constant rather than rejected, and unlisted types default to
     * CameraLarge.
     */
    static public ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type convertVideoTrackType(AliLiveConstants.AliLiveVideoSourceType type){
        switch (type){
            case AliLiveVideoTypeCameraLarge:
                return ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraLarge;
            case AliLiveVideoTypeCameraSmall:
                return ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraSmall;
            case AliLiveVideoTypeScreenShare:
                return ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_ScreenShare;
            case AliLiveVideoTypeMax:
                return ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_MAX;
            default:
                return ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraLarge;
        }
    }

    /**
     * Merges two configs into one RTC object; if either is null the result is null. Resolution,
     * fps, audio-only, video hardware acceleration and GOP size come from config. The audio
     * format, reconnect policy, audio hardware acceleration and the three bitrates come from
     * rtmpConfig.
     */
    static public AliRtmpConfig convertLiveRtmpConfig(AliLiveConfig config,AliLiveRTMPConfig rtmpConfig){
        if(config == null || rtmpConfig == null){
            return null;
        }
        AliRtmpConfig rtcConfig = new AliRtmpConfig();
        // Both dimensions are read from the push profile, so config.videoPushProfile must be
        // non-null. The same holds for every enum field read through getValue() below, or a
        // NullPointerException is thrown.
        rtcConfig.width = config.videoPushProfile.getWidth();
        rtcConfig.height = config.videoPushProfile.getHeight();
        rtcConfig.fps = config.videoFPS;
        rtcConfig.audioOnly = config.audioOnly;

        // Enum-typed settings are stored in the RTC config as their numeric getValue() codes
        // rather than as enum constants.
        rtcConfig.audioChannel = rtmpConfig.audioChannel.getValue();
        rtcConfig.audioEncoderProfile = rtmpConfig.audioEncoderProfile.getValue();
        rtcConfig.audioSampleRate = rtmpConfig.audioSampleRate.getValue();
        rtcConfig.autoReconnectRetryCount = rtmpConfig.autoReconnectRetryCount;
        rtcConfig.autoReconnectRetryInterval = rtmpConfig.autoReconnectRetryInterval;
        rtcConfig.enableAudioHWAcceleration = rtmpConfig.enableAudioHWAcceleration;
        // Unlike the audio flag above, the video acceleration flag is taken from the general
        // config, not from rtmpConfig.
        rtcConfig.enableVideoHWAcceleration = config.enableVideoEncoderHWAcceleration;
        rtcConfig.videoGopSize = config.videoGopSize.getValue();
        rtcConfig.videoInitBitrate = rtmpConfig.videoInitBitrate;
        rtcConfig.videoMinBitrate = rtmpConfig.videoMinBitrate;
        rtcConfig.videoTargetBitrate = rtmpConfig.videoTargetBitrate;
        return rtcConfig;
    }

    /**
     * Compares by identity down the chain; Warn maps to AliRTCSDK_LOG_WARNING and each other level
     * to the RTC level of the same name.
     */
    static public ALI_RTC_INTERFACE.AliRTCSDKLogLevel convertLogLevel(AliLiveLogLevel liveLogLevel){
        if(liveLogLevel == AliLiveLogLevel.AliLiveLogLevelDebug)
            return ALI_RTC_INTERFACE.AliRTCSDKLogLevel.AliRTCSDK_LOG_DEBUG;
        else if(liveLogLevel == AliLiveLogLevel.AliLiveLogLevelDump)
            return ALI_RTC_INTERFACE.AliRTCSDKLogLevel.AliRTCSDK_LOG_DUMP;
        else if(liveLogLevel == AliLiveLogLevel.AliLiveLogLevelError)
            return ALI_RTC_INTERFACE.AliRTCSDKLogLevel.AliRTCSDK_LOG_ERROR;
        else if(liveLogLevel == AliLiveLogLevel.AliLiveLogLevelFatal)
            return ALI_RTC_INTERFACE.AliRTCSDKLogLevel.AliRTCSDK_LOG_FATAL;
        else if(liveLogLevel == AliLiveLogLevel.AliLiveLogLevelInfo)
            return ALI_RTC_INTERFACE.AliRTCSDKLogLevel.AliRTCSDK_LOG_INFO;
        else if(liveLogLevel == AliLiveLogLevel.AliLiveLogLevelNone)
            return ALI_RTC_INTERFACE.AliRTCSDKLogLevel.AliRTCSDK_LOG_NONE;
        else if(liveLogLevel == AliLiveLogLevel.AliLiveLogLevelVerbose)
            return ALI_RTC_INTERFACE.AliRTCSDKLogLevel.AliRTCSDK_LOG_VERBOSE;
        else if(liveLogLevel == AliLiveLogLevel.AliLiveLogLevelWarn)
            return ALI_RTC_INTERFACE.AliRTCSDKLogLevel.AliRTCSDK_LOG_WARNING;
        // A null or unlisted level ends here, which turns RTC logging off rather than raising an
        // error.
        return ALI_RTC_INTERFACE.AliRTCSDKLogLevel.AliRTCSDK_LOG_NONE;
    }

    /**
     * Copies the encode fps, sent bitrate and sent fps from the snake_case RTC fields into the
     * camelCase live bean.
     */
    static public AliLiveLocalVideoStats convertLocalVideoStats(ALI_RTC_INTERFACE.AliRTCLocalVideoStats localVideoStats){
        if(localVideoStats == null){
            return null;
        }
        AliLiveLocalVideoStats liveLocalVideoStats = new AliLiveLocalVideoStats();
        liveLocalVideoStats.encodeFps = localVideoStats.encode_fps;
        liveLocalVideoStats.sentBitrate = localVideoStats.sent_bitrate;
        liveLocalVideoStats.sentFps = localVideoStats.sent_fps;
        return liveLocalVideoStats;
    }

    /**
     * Copies six fields one to one, including the user id, so the caller can tell which remote
     * user the numbers belong to.
     */
    static public AliLiveRemoteVideoStats convertRemoteVideoStats(ALI_RTC_INTERFACE.AliRTCRemoteVideoStats remoteVideoStats){
        if(remoteVideoStats == null){
            return null;
        }
        AliLiveRemoteVideoStats liveRemoteVideoStats = new AliLiveRemoteVideoStats();
        liveRemoteVideoStats.decodeFps = remoteVideoStats.decode_fps;
        liveRemoteVideoStats.frozenTimes = remoteVideoStats.frozen_times;
        liveRemoteVideoStats.height = remoteVideoStats.height;
        liveRemoteVideoStats.renderFps = remoteVideoStats.render_fps;
        liveRemoteVideoStats.userId = remoteVideoStats.user_id;
        liveRemoteVideoStats.width = remoteVideoStats.width;
        return liveRemoteVideoStats;
    }

    /**
     * Copies loss rate, received bitrate, total frozen times and user id from the RTC audio stats
     * into a new live bean.
     */
    static public AliLiveRemoteAudioStats convertRemoteAudioStats(ALI_RTC_INTERFACE.AliRTCRemoteAudioStats remoteVideoStats){
        if(remoteVideoStats == null){
            return null;
        }
        AliLiveRemoteAudioStats liveRemoteAudioStats = new AliLiveRemoteAudioStats();
        liveRemoteAudioStats.audioLossRate = remoteVideoStats.audio_loss_rate;
        liveRemoteAudioStats.rcvdBitrate = remoteVideoStats.rcvd_bitrate;
        liveRemoteAudioStats.totalFrozenTimes = remoteVideoStats.total_frozen_times;
        liveRemoteAudioStats.userId = remoteVideoStats.user_id;
        return liveRemoteAudioStats;
    }

    /**
     * Copies duration, CPU usage, byte counters and the overall and video-only kbit rates, eight
     * fields in all.
     */
    static public AliLiveStats convertRtcStats(ALI_RTC_INTERFACE.AliRtcStats rtcStats){
        if(rtcStats == null){
            return null;
        }
        AliLiveStats liveStats = new AliLiveStats();
        liveStats.callDuration = rtcStats.call_duration;
        liveStats.cpuUsage = rtcStats.cpu_usage;
        liveStats.rcvdBytes = rtcStats.rcvd_bytes;
        liveStats.rcvdKbitrate = rtcStats.rcvd_kbitrate;
        liveStats.sentBytes = rtcStats.sent_bytes;
        liveStats.sentKbitrate = rtcStats.sent_kbitrate;
        liveStats.videoRcvdKbitrate = rtcStats.video_rcvd_kbitrate;
        liveStats.videoSentKbitrate = rtcStats.video_sent_kbitrate;

        return liveStats;
    }

    /**
     * Matches on the status's numeric value, not on the constant, so stat must be non-null or
     * getValue() throws. The codes run 100 to 107: started, stopped, paused, resumed, ended,
     * buffering, buffering end, failed. Any other value yields null, which callers must check.
     */
    static public AliLiveAudioPlayingStateCode convertType(ALI_RTC_INTERFACE.Ali_RTC_AudioPlaying_Status stat){
        AliLiveAudioPlayingStateCode code = null;
        switch (stat.getValue()){
            case 100:
                code = AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingStarted;
                break;
            case 101:
                code =AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingStopped;
                break;
            case 102:
                code = AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingPaused;
                break;
            case 103:
                code = AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingResumed;
                break;
            case 104:
                code = AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingEnded;
                break;
            case 105:
                code = AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingBuffering;
                break;
            case 106:
                code = AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingBufferingEnd;
                break;
            case 107:
                code = AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingFailed;
                break;
            default:
                code = null;
        }
        return code;
    }

    /**
     * Maps a push profile to a fixed integer id: 180P is 3, 360P is 8, 480P is 10, 540P is 24 and
     * 1080P is 17. Every other profile gets 15. The ids do not rise with resolution, so keep this
     * table as a lookup and do not compute from it; a null profile throws NullPointerException.
     */
    static public int convertPushProfileToId(AliLiveConstants.AliLiveVideoPushProfile profile){
        switch (profile){
            case AliLiveVideoProfile_180P:
                return 3;
            case AliLiveVideoProfile_360P:
                return 8;
            case AliLiveVideoProfile_480P:
                return 10;
            case AliLiveVideoProfile_540P:
                return 24;
            case AliLiveVideoProfile_1080P:
                return 17;
            default:
                return 15;
        }

    }
}
