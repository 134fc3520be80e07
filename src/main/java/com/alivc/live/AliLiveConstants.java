/*
 * Defines the enums shared by the engine's API and callbacks. Several carry an int, or a width and
 * height, that getters expose for numeric use; the rest have only their declaration order.
 * AliLiveImageFormat alone maps a number back to a constant, by a linear search with an I420
 * fallback.
 */
package com.alivc.live;

/**
 * The live SDK's public constants: push profiles, render and mirror modes, camera positions, audio settings,
 * network states and the value types its callbacks carry.
 */
public class AliLiveConstants {

    /**
     * The two numbers are stored in order as width then height, so 720P gives getWidth 720 and
     * getHeight 1280; the smaller side is reported as the width.
     */
    public enum AliLiveVideoPushProfile {
        AliLiveVideoProfile_180P(180, 320),
        AliLiveVideoProfile_360P(360, 640),
        AliLiveVideoProfile_480P(480, 848),
        AliLiveVideoProfile_540P(540, 960),
        AliLiveVideoProfile_720P(720, 1280),
        AliLiveVideoProfile_1080P(1080, 1920);

        private final int width;
        private final int height;

        AliLiveVideoPushProfile(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public enum AliLiveRenderMode {
        AliLiveRenderModeAuto,
        AliLiveRenderModeFill,
        AliLiveRenderModeCrop,
        AliLiveRenderModeStretch
    }

    public enum AliLiveRenderMirrorMode {
        AliLiveRenderMirrorModeOnlyFront,
        AliLiveRenderMirrorModeAllEnabled,
        AliLiveRenderMirrorModeAllDisable
    }

    /**
     * Invalid is a third value besides front and back, so code switching on the position must
     * handle it.
     */
    public enum AliLiveCameraPosition {
        AliLiveCameraPositionFront,
        AliLiveCameraPositionBack,
        AliLiveCameraPositionInvalid
    }

    /**
     * Each value equals the digit in the constant's name, 1 to 5.
     */
    public enum AliLivePushVideoEncodeGOP {
        AliLivePushVideoEncodeGOP_1(1),
        AliLivePushVideoEncodeGOP_2(2),
        AliLivePushVideoEncodeGOP_3(3),
        AliLivePushVideoEncodeGOP_4(4),
        AliLivePushVideoEncodeGOP_5(5);

        private final int value;

        AliLivePushVideoEncodeGOP(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * getValue gives the channel count, 1 or 2.
     */
    public enum AliLivePushAudioChannel {
        AliLivePushAudioChannel_1(1),
        AliLivePushAudioChannel_2(2);

        private final int value;

        AliLivePushAudioChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * getValue gives the rate in hertz, e.g. 44100 for AliLivePushAudioSampleRate44100.
     */
    public enum AliLivePushAudioSampleRate {
        AliLivePushAudioSampleRate16000(16000),
        AliLivePushAudioSampleRate32000(32000),
        AliLivePushAudioSampleRate44100(44100),
        AliLivePushAudioSampleRate48000(48000);

        private final int value;

        AliLivePushAudioSampleRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Values are not consecutive: 2, 5 and 29 are the MPEG-4 audio object types of these AAC
     * profiles.
     */
    public enum AliLiveAudioEncoderProfile {
        AliLiveAudioEncoderProfile_AAC_LC(2),
        AliLiveAudioEncoderProfile_HE_AAC(5),
        AliLiveAudioEncoderProfile_HE_AAC_V2(29);

        private final int value;

        AliLiveAudioEncoderProfile(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Numbering 0, 1, 2 matches NetWatchdog's NONE, WIFI and MOBILE.
     */
    public enum AliLiveNetworkStatus {
        AliLiveNetworkStatusNoNetwork(0),
        AliLiveNetworkStatusWiFi(1),
        AliLiveNetworkStatusWWAN(2);

        private final int value;

        AliLiveNetworkStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Values 0 to 6 follow declaration order; the first five are pixel layouts, the last two
     * OpenGL texture kinds.
     */
    public enum AliLiveImageFormat {
        AliLiveImageFormatI420(0),
        AliLiveImageFormatNV21(1),
        AliLiveImageFormatNV12(2),
        AliLiveImageFormatRGBA(3),
        AliLiveImageFormatBGRA(4),
        AliLiveImageFormatTexture2D(5),
        AliLiveImageFormatTextureOES(6);

        private final int value;

        AliLiveImageFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The format with the engine's numeric value; an unknown value gives I420. */
        public static AliLiveImageFormat GetAliRTCImageFormat(int value) {
            for (AliLiveImageFormat format : values()) {
                if (format.value == value) {
                    return format;
                }
            }
            return AliLiveImageFormatI420;
        }
    }

    /**
     * No numeric values; these reach StatusCallback.onBGMStateChanged together with an error code.
     */
    public enum AliLiveAudioPlayingStateCode {
        AliLiveAudioPlayingStarted,
        AliLiveAudioPlayingStopped,
        AliLiveAudioPlayingPaused,
        AliLiveAudioPlayingResumed,
        AliLiveAudioPlayingEnded,
        AliLiveAudioPlayingBuffering,
        AliLiveAudioPlayingBufferingEnd,
        AliLiveAudioPlayingFailed
    }

    public enum AliLiveAudioPlayingErrorCode {
        AliLiveAudioPlayingNoError,
        AliLiveAudioPlayingOpenFailed
    }

    /**
     * Both means camera and screen together; the type is used by onFirstRemoteVideoFrameDrawn and
     * by the local video stats.
     */
    public enum AliLiveVideoTrack {
        AliLiveVideoTrackNo,
        AliLiveVideoTrackCamera,
        AliLiveVideoTrackScreen,
        AliLiveVideoTrackBoth
    }

    public enum AliLiveAudioTrack {
        AliLiveAudioTrackNo,
        AliLiveAudioTrackMic
    }

    /**
     * Set in AliLiveResult.statusCode next to an error for subscribe and unsubscribe outcomes.
     */
    public enum AliLiveResultStatusType {
        AliLiveResultStatusTypeSuccess,
        AliLiveResultStatusTypeFailed
    }

    public enum AliLiveLogLevel {
        AliLiveLogLevelVerbose,
        AliLiveLogLevelDebug,
        AliLiveLogLevelInfo,
        AliLiveLogLevelWarn,
        AliLiveLogLevelError,
        AliLiveLogLevelFatal,
        AliLiveLogLevelDump,
        AliLiveLogLevelNone
    }

    /**
     * Values 0 to 7 follow declaration order, with None as 0.
     */
    public enum AliLiveVoiceChangerMode {
        AliLiveVoiceChangerModeNone(0),
        AliLiveVoiceChangerModeOldMan(1),
        AliLiveVoiceChangerModeBabyBoy(2),
        AliLiveVoiceChangerModeBabyGirl(3),
        AliLiveVoiceChangerModeRobot(4),
        AliLiveVoiceChangerModeDaimo(5),
        AliLiveVoiceChangerModeKTV(6),
        AliLiveVoiceChangerModeEcho(7);

        private final int value;

        AliLiveVoiceChangerMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Values 0 to 8 follow declaration order, with None as 0.
     */
    public enum AliLiveReverbMode {
        AliLiveReverbModeNone(0),
        AliLiveReverbModeVocal1(1),
        AliLiveReverbModeVocal2(2),
        AliLiveReverbModeBathroom(3),
        AliLiveReverbModeSmallRoomBright(4),
        AliLiveReverbModeSmallRoomDark(5),
        AliLiveReverbModeMediumRoom(6),
        AliLiveReverbModeLargeRoom(7),
        AliLiveReverbModeChurchHall(8);

        private final int value;

        AliLiveReverbMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Auto is a fourth choice besides the three fixed orientations.
     */
    public enum AliLiveOrientationMode {
        AliLiveOrientationModePortrait,
        AliLiveOrientationModeLandscapeLeft,
        AliLiveOrientationModeLandscapeRight,
        AliLiveOrientationModeAuto
    }

    /**
     * PreviewCtrl adds and removes its local display window under CameraLarge.
     */
    public enum AliLiveVideoSourceType {
        AliLiveVideoTypeCameraLarge,
        AliLiveVideoTypeCameraSmall,
        AliLiveVideoTypeScreenShare,
        AliLiveVideoTypeMax
    }
}
