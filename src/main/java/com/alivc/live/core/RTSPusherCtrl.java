/*
 * Publishes over RTS by putting the SophonEngine into the communication channel profile and
 * calling its publish with a config built from AliLiveConfig. The config carries audio plus at
 * most one video track, the large camera, which is enabled only when audioOnly is false. It also
 * carries the configured frame rate and the publish URL itself, so no separate start call with a
 * URL is needed. stopPublish calls unpublish on the same engine.
 */
package com.alivc.live.core;

import com.alivc.live.AliLiveConfig;
import com.alivc.live.utils.LiveRtcConvertor;
import com.alivc.live.utils.MacroUtil;

import app.common.StringCipher;

import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE.AliPublishConfig;
import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE.AliRTCSDK_Channel_Profile;
import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type;
import org.webrtc.alirtcInterface.SophonEngine;
import org.webrtc.utils.AlivcLog;

public class RTSPusherCtrl {
    public static final String TAG = "";
    public AliLiveEngineImpl mAliLiveEngine = null;
    public SophonEngine mSophonEngine = null;

    /**
     * Asserts both engines non-null at construction; this controller takes no event listener.
     */
    public RTSPusherCtrl(AliLiveEngineImpl aliLiveEngine,
                         SophonEngine sophonEngine) {
        mAliLiveEngine = aliLiveEngine;
        mSophonEngine = sophonEngine;

        MacroUtil.ASSERT(mAliLiveEngine != null);
        MacroUtil.ASSERT(mSophonEngine != null);
    }

    private AliPublishConfig getRTSPublishConfig(String publishUrl, AliLiveConfig aliLiveConfig) {
        AliPublishConfig publishConfig = new AliPublishConfig();
        // The MAX enum value sizes the array so each video source type's value can index it
        // directly.
        int videoTrackCount = AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_MAX.getValue();
        boolean[] video_tracks = new boolean[videoTrackCount];
        int video_tracks_index = AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraLarge.getValue();
        // The large camera is the only video track that can be on; audioOnly true leaves every
        // video slot false.
        video_tracks[video_tracks_index] = !aliLiveConfig.audioOnly;

        video_tracks_index = AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraSmall.getValue();
        video_tracks[video_tracks_index] = false;  // 只推一路摄像头流

        video_tracks_index = AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_ScreenShare.getValue();
        video_tracks[video_tracks_index] = false;  // 不推屏幕分享流

        video_tracks_index = AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraSuper.getValue();
        video_tracks[video_tracks_index] = false;  // 不推第三路流

        // Audio is always on.
        publishConfig.audio_track = true;
        publishConfig.video_tracks = video_tracks;
        publishConfig.swapWidthAndHeight = false;

        // The profile id is written only for enabled tracks, so at most the large camera slot is
        // non-zero.
        int[] video_track_profile = new int[AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_MAX.getValue()];
        for (int i = 0; i < videoTrackCount; i++) {
            if (video_tracks[i]) {
                video_track_profile[i] = LiveRtcConvertor.convertPushProfileToId(aliLiveConfig.videoPushProfile);
            }
        }

        // Every entry of the fps array gets the same videoFPS, whether or not its track is
        // enabled.
        for(int i = 0; i < publishConfig.fps.length; i++) {
            publishConfig.fps[i] = aliLiveConfig.videoFPS;
        }

        publishConfig.video_track_profile = video_track_profile;
        // The URL travels inside the config, which is why publish below takes only the config.
        publishConfig.publishUrl = publishUrl;

        return publishConfig;
    }

    public void publishRTS(String publishUrl, AliLiveConfig aliLiveConfig) {
        AlivcLog.i(TAG, StringCipher.decrypt(""));

        AliPublishConfig aliPublishConfig = getRTSPublishConfig(publishUrl, aliLiveConfig);

        // The communication profile is set before publish so the engine publishes in that mode
        // rather than the RTMP live mode used by the RTMP controller.
        mSophonEngine.SetChannelProfile(AliRTCSDK_Channel_Profile.AliRTCSDK_Communication);
        mSophonEngine.publish(aliPublishConfig);

        AlivcLog.i(TAG, StringCipher.decrypt(""));
    }

    /**
     * Only unpublishes; there is no separate uninit step as there is for RTMP.
     */
    public void stopPublish() {
        mSophonEngine.unpublish();
    }
}
