/*
 * Runs an RTMP push through the SophonEngine and reports push events back to the caller.
 * publishRTMP builds a publish config from AliLiveConfig, switches the engine to the RTMP live
 * channel profile, initializes RTMP publishing from the converted RTMP settings, and then starts
 * the push. The push is started with a native callback that copies each event into an
 * AliLivePusherCallbackData and forwards it to the listener supplied at construction. stopPublish
 * undoes this in reverse: it stops the push, then uninitializes it.
 */
package com.alivc.live.core;

import com.alivc.live.AliLiveConfig;
import com.alivc.live.bean.AliLivePusherCallbackData;
import com.alivc.live.utils.LiveRtcConvertor;
import com.alivc.live.utils.MacroUtil;

import app.common.StringCipher;

import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE.AliPublishConfig;
import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE.AliRTCSDK_Channel_Profile;
import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type;
import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE.OnRtmpPusherDataCallback;
import org.webrtc.alirtcInterface.AliPusherCallbackData;
import org.webrtc.alirtcInterface.AliRtmpConfig;
import org.webrtc.alirtcInterface.SophonEngine;
import org.webrtc.utils.AlivcLog;

/**
 * Holds the engine and the SophonEngine it drives; the same SophonEngine instance must be used for
 * publishRTMP and stopPublish, because the stop calls act on whatever push that engine is running.
 */
public class RTMPPusherCtrl {
    public static final String TAG = "";
    public AliLiveEngineImpl mAliLiveEngine = null;
    public SophonEngine mSophonEngine = null;

    /**
     * Listener for RTMP push events; the constants are the codes that may arrive as the first
     * argument of onDataCallback, with the meanings given beside each.
     */
    public interface OnLiveRTMPPushDataCallback {
        public int ALILIVE_RTMP_INVALID_STATE = 805439745; ///< 推流状态不对
        public int ALILIVE_RTMP_SETUPURL_ERROR = 805439746;  ///< 设置推流地址错误
        public int ALILIVE_RTMP_CONNECT_ERROR = 805439747;   ///< 连接推流服务器错误

        public int ALILIVE_RTMP_CONNECT_STREAM_ERROR = 805439748;   ///< 连接推流流错误
        public int ALILIVE_RTMP_INVALID_URL = 805439749;  ///< 设置推流url不合法
        public int ALILIVE_RTMP_RECONNECT_FAIL = 805439750;  ///< 自动重连失败
        public int ALILIVE_RTMP_SEND_DATA_TIMEOUT = 805439751;  ///< 数据推送超时
        public int ALILIVE_RTMP_OOM = 805374209;  ///< 内存耗尽

        public int ALILIVE_RTMP_CONNECTION_LOST = -268236534; ///< 连接断开
        public int ALILIVE_RTMP_SENDED_SEI = -268236535; ///< SEI 已发送
        public int ALILIVE_RTMP_SENDED_FIRST_AV = -268236536; // 第一帧数据已发送
        public int ALILIVE_RTMP_DROP_FRAME = -268236537;  ///< 丢帧
        public int ALILIVE_RTMP_RECONNECT_SUCCESS = -268236538; ///< 重连成功
        public int ALILIVE_RTMP_RECONNECT_START = -268236539; ///< 重连开始
        public int ALILIVE_RTMP_NETWORK_RECOVERY = -268236540; ///< 网络已恢复 
        public int ALILIVE_RTMP_NETWORK_POOR = -268236541; ///< 网络质量差
        public int ALILIVE_RTMP_PUSH_STOPED = -268236542; ///< 推流停止
        public int ALILIVE_RTMP_PUSH_STARTED = -268236543; // 推流开始
        void onDataCallback(int i, AliLivePusherCallbackData callbackData);
    }

    /**
     * May be null, in which case push events are only logged and never forwarded.
     */
    public OnLiveRTMPPushDataCallback mOnLiveRTMPPushDataCallback = null;

    /**
     * Both engines are asserted non-null here, so a bad wiring is caught at construction rather
     * than at the first push; the callback is not checked.
     */
    public RTMPPusherCtrl(AliLiveEngineImpl aliLiveEngine,
                          SophonEngine sophonEngine,
                          OnLiveRTMPPushDataCallback callback) {
        mAliLiveEngine = aliLiveEngine;
        mSophonEngine = sophonEngine;
        mOnLiveRTMPPushDataCallback = callback;

        MacroUtil.ASSERT(mAliLiveEngine != null);
        MacroUtil.ASSERT(mSophonEngine != null);
    }

    private AliPublishConfig getRtmpPublishConfig(AliLiveConfig aliLiveConfig) {
        AliPublishConfig publishConfig = new AliPublishConfig();
        // The array is sized by the MAX enum value so every video source type's value can be used
        // directly as an index.
        int videoTrackCount = AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_MAX.getValue();
        boolean[] video_tracks = new boolean[videoTrackCount];
        int video_tracks_index = AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraLarge.getValue();
        // The large and small camera tracks follow audioOnly together: with audioOnly true both
        // are off and only audio is published.
        video_tracks[video_tracks_index] = !aliLiveConfig.audioOnly;
        video_tracks_index = AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraSmall.getValue();
        video_tracks[video_tracks_index] = !aliLiveConfig.audioOnly;
        video_tracks_index = AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_ScreenShare.getValue();
        video_tracks[video_tracks_index] = false;  // 不推屏幕分享流
        video_tracks_index = AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraSuper.getValue();
        video_tracks[video_tracks_index] = false;  // 不推第三路流

        // Audio is always published, whatever audioOnly says.
        publishConfig.audio_track = true;
        publishConfig.video_tracks = video_tracks;
        publishConfig.swapWidthAndHeight = false;

        // Only enabled tracks get a profile id; disabled ones keep the default 0. For example,
        // with audioOnly false the two camera slots get the id for videoPushProfile and the
        // screen-share and third slots stay 0.
        int[] video_track_profile = new int[AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_MAX.getValue()];
        for (int i = 0; i < videoTrackCount; i++) {
            if (video_tracks[i]) {
                video_track_profile[i] = LiveRtcConvertor.convertPushProfileToId(aliLiveConfig.videoPushProfile);
            }
        }
        publishConfig.video_track_profile = video_track_profile;

        return publishConfig;
    }

    public void publishRTMP(String publishUrl, AliLiveConfig aliLiveConfig) {
        AliPublishConfig aliPublishConfig = getRtmpPublishConfig(aliLiveConfig);

        // 设为旁路推流模式
        mSophonEngine.SetChannelProfile(AliRTCSDK_Channel_Profile.AliRTCSDK_RTMP_Live);
        // 初始推流配置
        AliRtmpConfig rtmpConfig = LiveRtcConvertor.convertLiveRtmpConfig(aliLiveConfig, aliLiveConfig.rtmpConfig);
        mSophonEngine.initRtmpPublishWithConfig(rtmpConfig);
        // 启动推流
        int ret = mSophonEngine.startRtmpPublish(publishUrl, aliPublishConfig, new OnRtmpPusherDataCallback() {
            @Override
            public void onDataCallback(int i, AliPusherCallbackData aliPusherCallbackData) {
                // Logs the raw event code and payload before any conversion.
                AlivcLog.d(TAG, StringCipher.decrypt("") + i + StringCipher.decrypt("") + aliPusherCallbackData);
                if (mOnLiveRTMPPushDataCallback != null) {
                    // A new object is built for each event, and its six params are copied field by
                    // field, so the listener never holds the engine's own callback object.
                    AliLivePusherCallbackData callbackData = new AliLivePusherCallbackData();
                    callbackData.param1 = aliPusherCallbackData.param1;
                    callbackData.param2 = aliPusherCallbackData.param2;
                    callbackData.param3 = aliPusherCallbackData.param3;
                    callbackData.param4 = aliPusherCallbackData.param4;
                    callbackData.param5 = aliPusherCallbackData.param5;
                    callbackData.param6 = aliPusherCallbackData.param6;
                    mOnLiveRTMPPushDataCallback.onDataCallback(i, callbackData);
                }
            }
        });
        AlivcLog.d(TAG, StringCipher.decrypt("") + ret);
    }

    /**
     * Stop must come before uninit, reversing the init-then-start order used in publishRTMP.
     */
    public void stopPublish() {
        // 停止推流
        mSophonEngine.stopRtmpPublish();
        // 反初始化
        mSophonEngine.unInitRtmpPublish();
    }
}
