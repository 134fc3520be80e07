/*
 * Checks the live engine's own rules without any remote peer: config clamping and defaults, the
 * push states, how raw pusher codes become SDK errors and network events, preview and camera
 * switching, beauty settings, participant URLs and the converter helpers. Each test builds an
 * engine through create, which registers Recorder instances for the status, network and stats
 * callbacks. Recorder turns each callback of interest into a short string in the shared events
 * list. await polls that list because some callbacks arrive later, and tearDown destroys the
 * engine created last.
 */
package com.alivc.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.alivc.live.bean.AliLiveLocalVideoStats;
import com.alivc.live.bean.AliLivePusherCallbackData;
import com.alivc.live.core.AliLiveEngineImpl;
import com.alivc.live.core.GetClientConfigRequest;
import com.alivc.live.core.LiveContext;
import com.alivc.live.core.RemoteParticipantCtrl;
import com.alivc.live.utils.LiveRtcConvertor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;
import org.webrtc.alirtcInterface.PublisherInfo;

/** The live SDK's own rules: config clamping, the publish state machine, error/code mapping, converters, beauty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveSdkRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because callbacks may add entries from engine threads while the test thread
     * reads the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Holds only the latest engine; a test that creates a second one destroys the first itself.
     */
    private AliLiveEngineImpl engine;

    @After
    public void tearDown() {
        if (engine != null) {
            engine.destroy();
        }
    }

    private AliLiveEngineImpl create(AliLiveConfig config) {
        // create returns the interface type, and the cast gives access to fields the tests
        // inspect, such as mLiveContext and mSophonEngineInstance.
        engine = (AliLiveEngineImpl) AliLiveEngine.create(app, config);
        // One recorder type serves all three callback kinds, so every event lands in one ordered
        // list.
        engine.setStatusCallback(new Recorder());
        engine.setNetworkCallback(new Recorder());
        engine.setStatsCallback(new Recorder());
        return engine;
    }

    private void await(String event) throws InterruptedException {
        // Polls 200 times at 10 ms (about two seconds), then asserts with the whole list in the
        // message to show what did arrive.
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(10);
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    @Test
    public void configIsClampedAndRtmpDefaultsFillUnsetValues() {
        AliLiveRTMPConfig rtmp = new AliLiveRTMPConfig();
        // Zero or negative RTMP values count as unset and are replaced by the defaults asserted
        // below: 1000 initial, 600 minimum, 1500 target, 5 retries at an interval of 1000.
        rtmp.videoInitBitrate = 0;
        rtmp.videoMinBitrate = -1;
        rtmp.videoTargetBitrate = 0;
        rtmp.autoReconnectRetryCount = 0;
        rtmp.autoReconnectRetryInterval = 0;
        AliLiveConfig config = new AliLiveConfig(rtmp);
        // FPS 5 is raised to 10 here, and 60 is lowered to 30 further down, so the engine keeps
        // FPS between 10 and 30.
        config.videoFPS = 5;
        config.videoRenderMode = AliLiveConstants.AliLiveRenderMode.AliLiveRenderModeFill;
        config.pushMirror = AliLiveConstants.AliLiveRenderMirrorMode.AliLiveRenderMirrorModeAllDisable;
        AliLiveConfig used = create(config).getAliLiveConfig();
        assertEquals(10, used.videoFPS);
        assertEquals(config.videoRenderMode, used.videoRenderMode);
        assertEquals(config.pushMirror, used.pushMirror);
        assertEquals(1000, used.rtmpConfig.videoInitBitrate);
        assertEquals(600, used.rtmpConfig.videoMinBitrate);
        assertEquals(1500, used.rtmpConfig.videoTargetBitrate);
        assertEquals(5, used.rtmpConfig.autoReconnectRetryCount);
        assertEquals(1000, used.rtmpConfig.autoReconnectRetryInterval);
        assertEquals("the app's own config is not touched", 5, config.videoFPS);
        // Destroyed before the second create so that only one engine is alive; tearDown then
        // destroys the second.
        engine.destroy();

        config.videoFPS = 60;
        assertEquals(30, create(config).getAliLiveConfig().videoFPS);
    }

    @Test
    public void pushGoesPublishingPublishedStoppingIdle() throws Exception {
        create(new AliLiveConfig(new AliLiveRTMPConfig()));
        // An empty URL is refused by returning an error value; success returns null.
        assertSame(AliLiveError.PublishUrlIsEmpty, engine.startPush(""));

        assertNull(engine.startPush("rtmp://127.0.0.1/live/1"));
        // isPublishing already reports true before pushStarted arrives, while the state is still
        // on its way to published.
        assertTrue(engine.isPublishing());
        await("pushStarted");
        assertEquals(LiveContext.PublishState.published, engine.mLiveContext.mPublishState);
        assertEquals("rtmp://127.0.0.1/live/1", engine.getPublishUrl());

        engine.stopPush();
        // isPublishing turns false right after stopPush; the idle state is checked only after
        // pushStopped arrives.
        assertFalse(engine.isPublishing());
        await("pushStopped");
        assertEquals(LiveContext.PublishState.idle, engine.mLiveContext.mPublishState);
    }

    @Test
    public void rtmpCodesMapToSdkErrorsAndNetworkEvents() throws Exception {
        create(new AliLiveConfig(new AliLiveRTMPConfig()));
        // Each pair is a raw pusher code and the SDK error code that should reach onLiveSdkError,
        // in this order.
        int[][] errors = {{805439745, 10000}, {805439746, 12005}, {805439747, 12006}, {805439748, 12007},
                {805439749, 12000}, {805439751, 12008}};
        for (int[] e : errors) {
            engine.onLiveRTMPPushDataCallback.onDataCallback(e[0], new AliLivePusherCallbackData());
        }
        // These codes raise network callbacks instead of errors, matching the six entries after
        // the errors in the expected list.
        for (int code : new int[]{-268236541, -268236540, -268236534, -268236539, -268236538, 805439750}) {
            engine.onLiveRTMPPushDataCallback.onDataCallback(code, new AliLivePusherCallbackData());
        }
        // No await comes before this check, so all twelve entries must have been recorded during
        // the calls above, in order.
        assertEquals("[error 10000, error 12005, error 12006, error 12007, error 12000, error 12008, "
                + "poor, recovery, lost, reconnectStart, reconnect true, reconnect false]", events.toString());

        // a push to a URL the pusher refuses reaches the app as the invalid-address error
        events.clear();
        engine.startPush("http://127.0.0.1/not-rtmp");
        await("error 12000");
    }

    @Test
    public void previewNeedsAViewAndReportsTheFirstFrameThenStatsReachTheApp() throws Exception {
        create(new AliLiveConfig(new AliLiveRTMPConfig()));
        // A null view is refused, and the camera stays off.
        assertSame(AliLiveError.ViewIsNull, engine.startPreview(null));
        assertFalse(engine.isCameraOn());

        AliLiveRenderView view = engine.createRenderView(false);
        assertNull(engine.startPreview(view));
        assertTrue(engine.isCameraOn());
        // The first previewed frame is reported asynchronously after the preview starts.
        await("firstFrame");
        // The camera starts at the front; switchCamera returns null on success and moves to the
        // back.
        assertEquals(AliLiveConstants.AliLiveCameraPosition.AliLiveCameraPositionFront, engine.getCurrentCameraPosition());
        assertNull(engine.switchCamera());
        assertEquals(AliLiveConstants.AliLiveCameraPosition.AliLiveCameraPositionBack, engine.getCurrentCameraPosition());

        // the RTMP report 100018 carries the local video stats as JSON
        Map<String, String> report = new HashMap<>();
        report.put("", "{\"\": 25}");
        engine.mListenerCtrl.getEventListener().onLiveStatusReport(ALI_RTC_INTERFACE.LiveReportType.RTMP_REPORT, 100018, report);
        // The 25 in the report's JSON must reach the app as sentFps.
        assertTrue(events.toString(), events.contains("stats 25"));

        assertNull(engine.stopPreview());
        assertFalse(engine.isCameraOn());
    }

    @Test
    public void beautyIsBasicUnlessTheAppPreprocessesVideo() {
        create(new AliLiveConfig(new AliLiveRTMPConfig()));
        AliLiveBeautyManager beauty = engine.getBeautyManager();
        beauty.enable(AliLiveBeautyManager.EnableType.Basic);
        // With basic beauty enabled, setting whitening returns true and is visible in the
        // underlying engine's beautyEnabled and beautyWhiten fields.
        assertTrue(beauty.setBeautyParam(AliLiveBeautyManager.BeautyParam.SkinWhiting_SkinWhiting, 0.3f));
        assertTrue(engine.mSophonEngineInstance.beautyEnabled);
        assertEquals(0.3f, engine.mSophonEngineInstance.beautyWhiten, 0f);
        engine.destroy();

        AliLiveConfig preprocess = new AliLiveConfig(new AliLiveRTMPConfig());
        preprocess.customPreProcessMode = AliLiveConfig.CUSTOM_MODE_VIDEO_PREPROCESS;
        create(preprocess);
        // When the app preprocesses video itself, the beauty manager refuses the same setting and
        // returns false.
        assertFalse(engine.getBeautyManager().setBeautyParam(AliLiveBeautyManager.BeautyParam.SkinWhiting_SkinWhiting, 0.3f));
    }

    @Test
    public void publisherUrlsAreThePullUrlsAndTheSignatureIsOneLine() {
        PublisherInfo info = new PublisherInfo();
        info.call_id = "call-1";
        info.pull_url = "artc://127.0.0.1/live/1";
        RemoteParticipantCtrl participants = new RemoteParticipantCtrl();
        participants.addRemoteParticipantInfo(new RemoteParticipantCtrl.RemoteParticipantInfo(info));
        // The participant's publisher URL list is just its pull URL.
        assertEquals(Collections.singletonList(info.pull_url), participants.getAllPublisherUrl());

        // Standard Base64 of the bytes 1, 2, 3 is AQID, with no line break added.
        assertEquals("AQID", GetClientConfigRequest.newStringByBase64(new byte[]{1, 2, 3}));
    }

    @Test
    public void convertersFollowTheirFallbacks() {
        // Each push profile maps to the id asserted here.
        assertEquals(24, LiveRtcConvertor.convertPushProfileToId(AliLiveConstants.AliLiveVideoPushProfile.AliLiveVideoProfile_540P));
        assertEquals(17, LiveRtcConvertor.convertPushProfileToId(AliLiveConstants.AliLiveVideoPushProfile.AliLiveVideoProfile_1080P));
        assertEquals(15, LiveRtcConvertor.convertPushProfileToId(AliLiveConstants.AliLiveVideoPushProfile.AliLiveVideoProfile_720P));
        assertEquals(AliLiveConstants.AliLiveAudioPlayingStateCode.AliLiveAudioPlayingFailed,
                LiveRtcConvertor.convertType(ALI_RTC_INTERFACE.Ali_RTC_AudioPlaying_Status.AudioPlayingFailed));
        // A null log level yields NONE, and track value 5 yields the camera track.
        assertEquals(ALI_RTC_INTERFACE.AliRTCSDKLogLevel.AliRTCSDK_LOG_NONE, LiveRtcConvertor.convertLogLevel(null));
        assertEquals(AliLiveConstants.AliLiveVideoTrack.AliLiveVideoTrackCamera, LiveRtcConvertor.convertVideoTrackType(5));
        // A config built with a null RTMP config, together with a null second argument, converts
        // to null.
        assertNull(LiveRtcConvertor.convertLiveRtmpConfig(new AliLiveConfig(null), null));
        // Converting every camera position to a capture type and back must return it unchanged, so
        // the two converters are inverses over the whole enum.
        for (AliLiveConstants.AliLiveCameraPosition p : AliLiveConstants.AliLiveCameraPosition.values()) {
            assertEquals(p, LiveRtcConvertor.convertCaptureType(LiveRtcConvertor.convertCameraPosition(p)));
        }
    }

    /**
     * Implements all three callback interfaces; the callbacks the tests check add a short tag
     * carrying the code, flag or fps where one exists, and the others do nothing.
     */
    private class Recorder implements AliLiveCallback.StatusCallback, AliLiveCallback.NetworkCallback, AliLiveCallback.StatsCallback {
        @Override public void onAudioFocusChanged(int focusChange) { events.add("focus " + focusChange); }
        @Override public void onFirstVideoFramePreviewed(AliLiveEngine engine) { events.add("firstFrame"); }
        @Override public void onPreviewStarted(AliLiveEngine engine) { }
        @Override public void onPreviewStopped(AliLiveEngine engine) { }
        @Override public void onLivePushStarted(AliLiveEngine engine) { events.add("pushStarted"); }
        @Override public void onBGMStateChanged(AliLiveEngine engine, AliLiveConstants.AliLiveAudioPlayingStateCode state,
                                                AliLiveConstants.AliLiveAudioPlayingErrorCode code) { }
        @Override public void onLivePushStopped(AliLiveEngine engine) { events.add("pushStopped"); }
        /**
         * Records the numeric errorCode, which is what the mapping test compares against.
         */
        @Override public void onLiveSdkError(AliLiveEngine engine, AliLiveError error) { events.add("error " + error.errorCode); }
        @Override public void onLiveSdkWarning(AliLiveEngine engine, int warning) { }
        @Override public void onNetworkStatusChange(AliLiveConstants.AliLiveNetworkStatus status) { }
        @Override public void onConnectionLost() { events.add("lost"); }
        @Override public void onNetworkPoor() { events.add("poor"); }
        @Override public void onReconnectStart() { events.add("reconnectStart"); }
        @Override public void onReconnectStatus(boolean success) { events.add("reconnect " + success); }
        @Override public void onConnectRecovery() { events.add("recovery"); }
        @Override public void onLiveLocalVideoStats(AliLiveLocalVideoStats stats) { events.add("stats " + stats.sentFps); }
        @Override public void onLiveRemoteVideoStats(com.alivc.live.bean.AliLiveRemoteVideoStats stats) { }
        @Override public void onLiveRemoteAudioStats(com.alivc.live.bean.AliLiveRemoteAudioStats stats) { }
        @Override public void onLiveTotalStats(com.alivc.live.bean.AliLiveStats stats) { }
    }
}
