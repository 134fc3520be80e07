// Stand-in for the native RTC engine's event listener base class.
package org.webrtc.alirtcInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native RTC engine's event listener base class: every event the engine reports, each a no-op
 * here; {@link SophonEngine} calls them and the SDK overrides the ones it handles.
 */
public abstract class SophonEventListener {

    public void onBye(int code) {
    }

    public void onWarning(int warn, String message) {
    }

    public void onJoinChannelResult(int result) {
    }

    public void onLeaveChannelResult(int result) {
    }

    public void onPublishResult(int result, String data) {
    }

    public void onSubscribeResult2(int result, String callId, ALI_RTC_INTERFACE.AliSubscribeConfig oldConfig,
                                   ALI_RTC_INTERFACE.AliSubscribeConfig newConfig) {
    }

    public void onUnpublishResult(int result, String data) {
    }

    public void onResubscribeResult2(int result, String callId, ALI_RTC_INTERFACE.AliSubscribeConfig oldConfig,
                                     ALI_RTC_INTERFACE.AliSubscribeConfig newConfig) {
    }

    public void onUnsubscribeResult(int result, String callId) {
    }

    public void onUplinkChannelMessage(int result, String uid, String message) {
    }

    public String onFetchPerformanceInfo() {
        return null;
    }

    public void onParticipantJoinNotify(AliParticipantInfo[] participants, int count) {
    }

    public void onParticipantLeaveNotify(AliParticipantInfo[] participants, int count) {
    }

    public void onParticipantPublishNotify(PublisherInfo[] publishers, int count) {
    }

    public void onParticipantUnpublishNotify(AliUnPublisherInfo[] publishers, int count) {
    }

    public void onParticipantSubscribeNotify(AliSubscriberInfo[] subscribers, int count) {
    }

    public void onParticipantUnsubscribeNotify(AliParticipantInfo[] participants, int count) {
    }

    public void onParticipantStatusNotify(AliStatusInfo[] infos, int count) {
    }

    public void onChannelReleaseNotify() {
    }

    public void onTransportStatusChange(String uid, ALI_RTC_INTERFACE.TransportType type, ALI_RTC_INTERFACE.TransportStatus status) {
    }

    public void OnLiveStreamingSignalingResult(int result) {
    }

    public void onLiveStreamingTrackAdded(String title, String desc, String urls) {
    }

    public void onNetworkQualityProbeTest(ALI_RTC_INTERFACE.TransportStatus status) {
    }

    public boolean onFetchAudioPermissionInfo() {
        return true;
    }

    public String onFetchAudioDeviceInfo() {
        return null;
    }

    public int onFetchDeviceOrientation() {
        return 0;
    }

    public void onFirstFramereceived(String callId, String streamLabel, String trackLabel, int type) {
    }

    public void onFirstPacketReceived(String callId, String streamLabel, String trackLabel, int type) {
    }

    public void onFirstPacketSent(String callId, String streamLabel, String trackLabel, int type) {
    }

    public void onConnectionChange(int status) {
    }

    public void onConnectionStatusChange(int status, int reason) {
    }

    public void onMediaExtensionMsgReceived(String uid, byte[] message) {
    }

    public void onUpdateRoleNotify(ALI_RTC_INTERFACE.AliRTCSDK_Client_Role oldRole, ALI_RTC_INTERFACE.AliRTCSDK_Client_Role newRole) {
    }

    public void onGslbResult(int result) {
    }

    public void onMediaRecordEvent(int event, String path) {
    }

    public void onAudioPlayingStateChanged(ALI_RTC_INTERFACE.AliAudioPlayingStatusConfig config, int error) {
    }

    public void onMessage(String tid, String contentType, String content) {
    }

    public void onAudioFocusChanged(int focusChange) {
    }

    public void onError(int error, String message) {
    }

    public void onRepublishResult(int result, String data) {
    }

    public void onAliRtcStats(ALI_RTC_INTERFACE.AliRtcStats stats) {
    }

    public void onAliRtcRemoteVideoStats(ALI_RTC_INTERFACE.AliRTCRemoteVideoStats stats) {
    }

    public void onAliRtcRemoteAudioStats(ALI_RTC_INTERFACE.AliRTCRemoteAudioStats stats) {
    }

    public void onAliRtcLocalVideoStats(ALI_RTC_INTERFACE.AliRTCLocalVideoStats stats) {
    }

    public void onLogMessage(String message) {
    }

    public void onNetworkQualityChange(ArrayList<ALI_RTC_INTERFACE.AliTransportInfo> infos) {
    }

    public String onCollectPlatformProfile() {
        return null;
    }

    public void onCollectStats(String key, HashMap stats) {
    }

    public boolean onFetchFileWritePermissionInfo() {
        return true;
    }

    public void onLiveStatusReport(ALI_RTC_INTERFACE.LiveReportType type, int status, Map<String, String> params) {
    }

    public void onWindowRenderReady(String uid, int streamType) {
    }
}
