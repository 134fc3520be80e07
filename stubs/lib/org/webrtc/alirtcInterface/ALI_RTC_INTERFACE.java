// Stand-in for the native RTC engine's interface types (the engine itself can't be had).
package org.webrtc.alirtcInterface;

/**
 * Stand-in for the native RTC engine's interface types (the engine itself can't be had): the observer interfaces,
 * enums and plain beans the live SDK's Java layer passes to and gets from {@link SophonEngine}.
 */
public class ALI_RTC_INTERFACE {

    public interface AliDetectObserver {
        long onData(long dataPtr, long size, long timeStampMs, AliRTCImageFormat format, int width, int height,
                    int rotate, int mirror, int frameType, int formatValue, long userData);
    }

    public interface AliTextureObserver {
        void onTextureCreate(String url, long userData);

        int onTexture(String url, int textureId, int width, int height, int flip, int rotate, long eglContext);

        void onTextureDestroy(String url);
    }

    public interface OnRtmpPusherDataCallback {
        void onDataCallback(int code, AliPusherCallbackData data);
    }

    public enum AliRTCImageFormat {
        ImageFormat_I420(0),
        ImageFormat_NV21(1),
        ImageFormat_NV12(2),
        ImageFormat_RGBA(3),
        ImageFormat_BGRA(4),
        ImageFormat_Texture2D(5),
        ImageFormat_TextureOES(6);

        private final int value;

        AliRTCImageFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRTCSdk_VideSource_Type {
        AliRTCSDK_VideoSource_Type_CameraLarge(0),
        AliRTCSDK_VideoSource_Type_CameraSmall(1),
        AliRTCSDK_VideoSource_Type_ScreenShare(2),
        AliRTCSDK_VideoSource_Type_CameraSuper(3),
        AliRTCSDK_VideoSource_Type_MAX(4);

        private final int value;

        AliRTCSdk_VideSource_Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRTCSDK_Channel_Profile {
        AliRTCSDK_Communication,
        AliRTCSDK_Interactive_live,
        AliRTCSDK_RTMP_Live
    }

    public enum AliCaptureType {
        SDK_Capture_Typ_Front,
        SDK_Capture_Typ_Back,
        SDK_Capture_Typ_Invalid
    }

    public enum AliDisplayMode {
        AliRTCSdk_Auto_Mode,
        AliRTCSdk_FullOf_Mode,
        AliRTCSdk_FillBlcak_Mode,
        AliRTCSdk_Scale_Mode
    }

    public enum AliRTCSDKLogLevel {
        AliRTCSDK_LOG_DUMP,
        AliRTCSDK_LOG_DEBUG,
        AliRTCSDK_LOG_VERBOSE,
        AliRTCSDK_LOG_INFO,
        AliRTCSDK_LOG_WARNING,
        AliRTCSDK_LOG_ERROR,
        AliRTCSDK_LOG_FATAL,
        AliRTCSDK_LOG_NONE
    }

    public enum Ali_RTC_AudioPlaying_Status {
        AudioPlayingStarted(100),
        AudioPlayingStopped(101),
        AudioPlayingPaused(102),
        AudioPlayingResumed(103),
        AudioPlayingEnded(104),
        AudioPlayingBuffering(105),
        AudioPlayingBufferingEnd(106),
        AudioPlayingFailed(107);

        private final int value;

        Ali_RTC_AudioPlaying_Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Ali_RTC_AudioPlaying_Error {
        AudioPlayingNoError(0),
        AudioPlayingOpenFailed(-100),
        AudioPlayingDecodeFailed(-101);

        private final int value;

        Ali_RTC_AudioPlaying_Error(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum LiveReportType {
        RTS_REPORT,
        RTMP_REPORT
    }

    public enum AliRTCSDK_AudioEffect_Voice_Changer_Mode {
        AliRTCSDK_AudioEffect_Voice_Changer_OFF,
        AliRTCSDK_AudioEffect_Voice_Changer_Oldman,
        AliRTCSDK_AudioEffect_Voice_Changer_Babyboy,
        AliRTCSDK_AudioEffect_Voice_Changer_Babygirl,
        AliRTCSDK_AudioEffect_Voice_Changer_Robot,
        AliRTCSDK_AudioEffect_Voice_Changer_Daimo,
        AliRTCSDK_AudioEffect_Voice_Changer_KTV,
        AliRTCSDK_AudioEffect_Voice_Changer_Echo
    }

    public enum AliRTCSDK_AudioEffect_Reverb_Mode {
        AliRTCSDK_AudioEffect_Reverb_Off,
        AliRTCSDK_AudioEffect_Reverb_Vocal_I,
        AliRTCSDK_AudioEffect_Reverb_Vocal_II,
        AliRTCSDK_AudioEffect_Reverb_Bathroom,
        AliRTCSDK_AudioEffect_Reverb_Small_Room_Bright,
        AliRTCSDK_AudioEffect_Reverb_Small_Room_Dark,
        AliRTCSDK_AudioEffect_Reverb_Medium_Room,
        AliRTCSDK_AudioEffect_Reverb_Large_Room,
        AliRTCSDK_AudioEffect_Reverb_Church_Hall
    }

    public enum Ali_RTC_Device_Orientation_Mode {
        Ali_RTC_Device_Orientation_0,
        Ali_RTC_Device_Orientation_90,
        Ali_RTC_Device_Orientation_270,
        Ali_RTC_Device_Orientation_Adaptive
    }

    public enum TransportType {
        TRANSPORT_AUDIO,
        TRANSPORT_VIDEO
    }

    public enum TransportStatus {
        Network_Good,
        Network_Bad,
        Network_VeryBad,
        Network_Unknow
    }

    public enum AliRTCSDK_Client_Role {
        AliRTCSDK_Interactive,
        AliRTCSDK_Live
    }

    public static class AliTransportInfo {
        public String user_id;
        public TransportStatus status;
    }

    public static class AliSubscribeConfig {
        public String stream_label;
        public String[] video_track_labels;
        public String audio_track_label;
    }

    public static class AliRtcStats {
        public long call_duration;
        public float cpu_usage;
        public long rcvd_bytes;
        public int rcvd_kbitrate;
        public long sent_bytes;
        public int sent_kbitrate;
        public int video_rcvd_kbitrate;
        public int video_sent_kbitrate;
    }

    public static class AliRTCLocalVideoStats {
        public int encode_fps;
        public int sent_bitrate;
        public int sent_fps;
    }

    public static class AliRTCRemoteAudioStats {
        public String user_id;
        public int audio_loss_rate;
        public int rcvd_bitrate;
        public int total_frozen_times;
    }

    public static class AliRTCRemoteVideoStats {
        public String user_id;
        public int decode_fps;
        public int frozen_times;
        public int height;
        public int render_fps;
        public int width;
    }

    public static class AliAudioPlayingStatusConfig {
        public Ali_RTC_AudioPlaying_Status audioPlayingStatus;
        public Ali_RTC_AudioPlaying_Error audioPlayingError;
    }

    public static class AuthInfo {
        public String channel;
        public String user_id;
        public String appid;
        public String nonce;
        public String token;
        public long timestamp;
        public String[] gslb;
    }

    public static class AliPublishConfig {
        public boolean audio_track;
        public boolean[] video_tracks;
        public boolean swapWidthAndHeight;
        public int[] video_track_profile;
        public int[] fps = new int[AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_MAX.getValue()];
        public String publishUrl;
    }

    public static class AliRendererConfig {
        public Object display_view;
        public long render_id;
        public int width;
        public int height;
        public int display_mode;
        public int mirror_mode;
    }
}
