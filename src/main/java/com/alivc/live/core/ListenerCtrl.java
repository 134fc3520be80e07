/*
 * Bridges an RTC engine's callbacks to application code: a single SophonEventListener instance
 * receives every engine event, logs it through AlivcLog under TAG, and forwards a subset to five
 * optional listener interfaces. Each interface is held in a public field that starts null and is
 * replaced through its setter; while a field is null, the matching events are only logged. The
 * anonymous listener reads these fields when each callback fires, so a listener set after
 * getEventListener() has been handed to the engine still receives later events. Several callbacks
 * only log, and a few return answers to the engine: fixed permission flags, orientation 0, null
 * info strings, and an OS profile built from the Context passed to the constructor.
 */
package com.alivc.live.core;

import android.content.Context;

import app.common.StringCipher;
import app.text.Messages;

import com.alivc.live.utils.MacroUtil;
import com.alivc.live.utils.OsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;
import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;
import org.webrtc.alirtcInterface.AliUnPublisherInfo;
import org.webrtc.alirtcInterface.PublisherInfo;
import org.webrtc.alirtcInterface.SophonEventListener;
import org.webrtc.utils.AlivcLog;

public class ListenerCtrl {
    /**
     * Log tag passed to every AlivcLog.d call in the event listener below.
     */
    public static final String TAG = "ListenerCtrl";

    /**
     * Receives errors, warnings, audio state, first-frame and first-packet events, and live status
     * reports. Some methods are fed by engine callbacks with other names: onEventReport comes from
     * onLiveStatusReport and onFirstVideoFrameDraw comes from onWindowRenderReady.
     */
    public interface OnInfoListener{
        void onError(int err, String message);
        void onWarning(int warn, String message);
        // 音频播放状态
        void onAudioPlayingStateChanged(ALI_RTC_INTERFACE.AliAudioPlayingStatusConfig config , int err);
        void onAudioFocusChanged(int focusChange);
        void onFirstVideoFrameDraw(String uid, int streamType);
        void onEventReport(ALI_RTC_INTERFACE.LiveReportType reportType, int status, Map<String, String> params);

        void onFirstPacketReceived(String uid, String stream, String operator, int type);
    }
    /**
     * Stays null until setOnInfoListener is called. Passing null later stops forwarding, and the
     * matching engine callbacks go back to logging only.
     */
    public OnInfoListener mOnInfoListener = null;

    public void setOnInfoListener(OnInfoListener listener){
        mOnInfoListener = listener;
    }

    /**
     * Carries local publish, unpublish and republish results, plus remote publish changes. The
     * remote methods get the array and count exactly as the engine delivered them; the count is
     * not recomputed from the array length.
     */
    public interface OnPublishStatusListener{
        void onPublishResult(int res, String message);
        void onUnpublishResult(int res, String message);
        void onRepublishResult(int res, String message);
        void onRemoteNewUnpublish(AliUnPublisherInfo[] publishers, int count);
        void onRemoteNewPublish(PublisherInfo[] publishers, int count);
    }
    public OnPublishStatusListener mOnPublishStatusListener =null;
    /**
     * Replaces any earlier publish listener; only one receives events at a time.
     */
    public void setOnPublishStatusListener(OnPublishStatusListener listener){
        mOnPublishStatusListener = listener;
    }


    /**
     * onSubscribeResult and onResubscribeResult are fed from the engine's onSubscribeResult2 and
     * onResubscribeResult2 callbacks, with both old and new configs passed through unchanged.
     * Remote subscribe changes come from the participant subscribe and unsubscribe notifications.
     */
    public interface OnSubscribeStatusListener{
        void onSubscribeResult(int res, String message, ALI_RTC_INTERFACE.AliSubscribeConfig oldConfig, ALI_RTC_INTERFACE.AliSubscribeConfig newConfig);
        void onResubscribeResult(int res, String message, ALI_RTC_INTERFACE.AliSubscribeConfig oldConfig, ALI_RTC_INTERFACE.AliSubscribeConfig newConfig);
        void onUnsubscribeResult(int res, String message);
        void onRemoteNewUnsubscribe(AliParticipantInfo[] participantInfos, int count);

        void onRemoteNewSubscribe(AliSubscriberInfo[] subscribers, int count);
    }
    public OnSubscribeStatusListener mOnSubscribeStatusListener = null;

    public void setOnSubscribeStatusListener(OnSubscribeStatusListener listener){
        mOnSubscribeStatusListener = listener;
    }


    /**
     * onKickedFromChannel is fed by the engine's onBye callback. The two onRemoteNew*Channel
     * methods are fed by the participant join and leave notifications, and onChannelReleaseNotify
     * is passed straight through.
     */
    public interface OnChannelStatusListener{

        void onUplinkChannelMessage(int channelId, String userId, String data);

        void onKickedFromChannel(int reason);

        void onJoinChannelResult(int reason);

        void onLeaveChannelResult(int reason);
        void onRemoteNewLeaveChannel(AliParticipantInfo[] participantInfoList, int count);
        void onRemoteNewJoinChannel(AliParticipantInfo[] participantInfoList, int count);
        void onChannelReleaseNotify();

    }
    public OnChannelStatusListener mOnChannelStatusListener = null;

    public void setOnChannelStatusListener(OnChannelStatusListener listener){
        mOnChannelStatusListener = listener;
    }

   /**
    * Receives overall stats, remote audio and video stats, and local video stats. No method here
    * carries remote-side stats for local audio.
    */
   public interface OnStatsListener{


       void onAliRtcStats(final ALI_RTC_INTERFACE.AliRtcStats aliRtcStats);
       void onAliRtcRemoteVideoStats(final ALI_RTC_INTERFACE.AliRTCRemoteVideoStats aliRtcRemoteVideoStats);
       void onAliRtcRemoteAudioStats(final ALI_RTC_INTERFACE.AliRTCRemoteAudioStats aliRtcRemoteAudioStats);

       void onAliRtcLocalVideoStats(final ALI_RTC_INTERFACE.AliRTCLocalVideoStats aliRtcLocalVideoStats);

   }

    /**
     * Null until setOnStatsListener is called; the stats callbacks only log while it is null.
     */
    public OnStatsListener mOnStatsListener = null;

    public void setOnStatsListener(OnStatsListener listener){
        mOnStatsListener = listener;
    }


    /**
     * Read only by onCollectPlatformProfile, which passes it to OsConstants.getOsInfo.
     */
    public Context mContext = null;
    public ListenerCtrl(Context context){
        mContext = context;
    }


    /**
     * Created as a field initializer, before the constructor assigns mContext. That order is
     * harmless because the anonymous class reads mContext and the listener fields through the
     * enclosing instance each time a callback runs, not when the object is built.
     */
    public SophonEventListener mSophonEventListener = new SophonEventListener() {

        @Override
        public void onBye(int code) {
            // The onBye code is forwarded unchanged as the reason for being kicked from the
            // channel.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + code);
            if (mOnChannelStatusListener != null) {
                mOnChannelStatusListener.onKickedFromChannel(code);
            }
        }

        @Override
        public void onWarning(int iwarn, String serror) {
            // This callback and several others log only
            // Messages.getStackTrace()[1].getMethodName() and leave their arguments out of the
            // log.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
            if (mOnInfoListener != null) {
                mOnInfoListener.onWarning(iwarn, serror);
            }
        }

        @Override
        public void onJoinChannelResult(int iJoin) {
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + iJoin);
            // This is the only override that also runs the SophonEventListener base
            // implementation, and it does so before forwarding to the channel listener.
            super.onJoinChannelResult(iJoin);
            if (mOnChannelStatusListener != null)
                mOnChannelStatusListener.onJoinChannelResult(iJoin);

        }
        @Override
        public void onLeaveChannelResult(int iLeave) {
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + iLeave);
            if (mOnChannelStatusListener != null)
                mOnChannelStatusListener.onLeaveChannelResult(iLeave);
        }


        @Override
        public void onPublishResult(int ipub, String strData) {
            // The result code and data are concatenated into the log line, then passed unchanged
            // to the publish listener.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + ipub + StringCipher.decrypt("") + strData);
            if (mOnPublishStatusListener != null)
                mOnPublishStatusListener.onPublishResult(ipub, strData);
        }

        @Override
        public void onSubscribeResult2(int isub, String strSubData, final ALI_RTC_INTERFACE.AliSubscribeConfig oldConfig,
                             final ALI_RTC_INTERFACE.AliSubscribeConfig newConfig) {
            // String concatenation calls toString on both configs, and a null config is printed as
            // "null", so logging cannot throw on null configs.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + isub + StringCipher.decrypt("") + strSubData + StringCipher.decrypt("") + oldConfig + StringCipher.decrypt("") + newConfig);
            if (mOnSubscribeStatusListener != null)
                mOnSubscribeStatusListener.onSubscribeResult(isub, strSubData, oldConfig, newConfig);
        }

        @Override
        public void onUnpublishResult(int iunpub, String strstrData) {
            // The unpublish result follows the same log-then-forward pattern as onPublishResult.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + iunpub + StringCipher.decrypt("") + strstrData);
            if (mOnPublishStatusListener != null)
                mOnPublishStatusListener.onUnpublishResult(iunpub, strstrData);

        }

        @Override
        public void onResubscribeResult2(int isub, String strSubData,final ALI_RTC_INTERFACE.AliSubscribeConfig oldConfig,
                            final ALI_RTC_INTERFACE.AliSubscribeConfig newConfig) {
            // Both configs go to onResubscribeResult in their original order, old first and new
            // second.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + isub + StringCipher.decrypt("") + strSubData + StringCipher.decrypt("") + oldConfig + StringCipher.decrypt("") + newConfig);
            if (mOnSubscribeStatusListener != null)
                mOnSubscribeStatusListener.onResubscribeResult(isub, strSubData, oldConfig, newConfig);
        }

        @Override
        public void onUnsubscribeResult(int iunsub, String strstr) {
            // Only the code and message are forwarded, because
            // OnSubscribeStatusListener.onUnsubscribeResult takes no configs.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + iunsub + StringCipher.decrypt("") + strstr);
            if (mOnSubscribeStatusListener != null)
                mOnSubscribeStatusListener.onUnsubscribeResult(iunsub, strstr);
        }

        @Override
        public void onUplinkChannelMessage(int imsg, String strUid,String strMessage) {
            // The channel id, sender user id and message text are forwarded in the same order they
            // arrive.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + imsg + StringCipher.decrypt("") + strUid + StringCipher.decrypt("") + strMessage);
            if (mOnChannelStatusListener != null ){
                mOnChannelStatusListener.onUplinkChannelMessage(imsg, strUid, strMessage);
            }
        }

        @Override
        public String onFetchPerformanceInfo() {
            // Returns null to the engine, so no performance info is supplied from this side.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
            return null;
        }



        @Override
        public void onParticipantJoinNotify(AliParticipantInfo[] participants, int num) {
            // Only the participant count is logged; the array itself is passed unchanged to
            // onRemoteNewJoinChannel.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + num );
            if (mOnChannelStatusListener != null ){
                mOnChannelStatusListener.onRemoteNewJoinChannel(participants, num);
            }
        }

        @Override
        public void onParticipantLeaveNotify(AliParticipantInfo[] info, int num) {
            // Participant leave notifications become onRemoteNewLeaveChannel, again logging only
            // the count.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + num );
            if (mOnChannelStatusListener != null ){
                mOnChannelStatusListener.onRemoteNewLeaveChannel(info, num);
            }
        }

        @Override
        public void onParticipantPublishNotify(PublisherInfo[] pubInfos, int num) {
            // Remote publish notifications go to the publish listener, not the channel listener.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + num );
            if (mOnPublishStatusListener != null ){
                mOnPublishStatusListener.onRemoteNewPublish(pubInfos, num);
            }
        }

        @Override
        public void onParticipantUnpublishNotify(AliUnPublisherInfo[] unPubInfos, int num) {
            // Remote unpublish notifications are forwarded with their AliUnPublisherInfo array
            // unchanged.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + num );
            if (mOnPublishStatusListener != null ){
                mOnPublishStatusListener.onRemoteNewUnpublish(unPubInfos, num);
            }
        }

        @Override
        public void onParticipantSubscribeNotify(AliSubscriberInfo[] subInfo, int num) {
            // Remote subscribe notifications reach OnSubscribeStatusListener.onRemoteNewSubscribe.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + num );
            if (mOnSubscribeStatusListener != null ){
                mOnSubscribeStatusListener.onRemoteNewSubscribe(subInfo, num);
            }
        }

        @Override
        public void onParticipantUnsubscribeNotify(AliParticipantInfo[] subInfo, int num) {
            // Unsubscribe notifications carry AliParticipantInfo rather than AliSubscriberInfo,
            // matching the onRemoteNewUnsubscribe signature.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + num );
            if (mOnSubscribeStatusListener != null ){
                mOnSubscribeStatusListener.onRemoteNewUnsubscribe(subInfo, num);
            }
        }

        @Override
        public void onParticipantStatusNotify(AliStatusInfo[] info, int num) {
            // Participant status changes are logged and not forwarded, because no listener
            // interface has a method for them.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onChannelReleaseNotify() {
            // The channel-release notice carries no arguments; only the function label is logged.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__());
            if (mOnChannelStatusListener != null ){
                mOnChannelStatusListener.onChannelReleaseNotify();
            }
        }

        @Override
        public void onTransportStatusChange(String strRemoteUid, ALI_RTC_INTERFACE.TransportType transportType, ALI_RTC_INTERFACE.TransportStatus transportStatus) {
            // Transport status changes for a remote uid are logged only.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void OnLiveStreamingSignalingResult(final int errResult) {
            // This and the following live-streaming, network-probe, first-frame, connection,
            // extension-message, role and GSLB callbacks only log; none reaches an application
            // listener.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onLiveStreamingTrackAdded(final String title, final String desc, final String urls) {
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onNetworkQualityProbeTest(ALI_RTC_INTERFACE.TransportStatus transportStatus) {
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        // Always answers true, so the engine is told audio permission is available without any
        // check being made here.
        @Override
        public boolean onFetchAudioPermissionInfo() {
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
            return true;
        }

        @Override
        public String onFetchAudioDeviceInfo() {
            // Returns null to the engine, so no audio device info is supplied.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
            return null;
        }

        @Override
        public int onFetchDeviceOrientation() {
            // Always reports orientation 0 and, unlike the other callbacks, does not log.
            return 0;
        }

        @Override
        public void onFirstFramereceived(final String s, final String s1, final String s2, final int i) {
            // Not forwarded; the first video frame the application hears about comes from
            // onWindowRenderReady instead.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onFirstPacketReceived(String callId, final String streamLabel, final String trackLabel, final int type) {
            // The arguments map in order onto the listener's uid, stream, operator and type
            // parameters: callId becomes uid and trackLabel becomes operator.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
            if (mOnInfoListener != null ){
                mOnInfoListener.onFirstPacketReceived(callId, streamLabel, trackLabel, type);
            }
        }

        @Override
        public void onFirstPacketSent(String s, final String s1, final String s2, final int i) {
            // First packet sent is logged only; just the received side reaches OnInfoListener.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onConnectionChange(int i) {
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onConnectionStatusChange(final int i, final int i1) {
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onMediaExtensionMsgReceived(String s, byte[] bytes) {
            // The extension message bytes are neither logged nor forwarded.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }


        @Override
        public void onUpdateRoleNotify(ALI_RTC_INTERFACE.AliRTCSDK_Client_Role oldRole, final ALI_RTC_INTERFACE.AliRTCSDK_Client_Role newRole) {
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onGslbResult(int i) {
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onMediaRecordEvent(int i, String s) {
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onAudioPlayingStateChanged(final ALI_RTC_INTERFACE.AliAudioPlayingStatusConfig aliAudioPlayingStatusConfig, int err) {

            // This is the only forwarding callback that writes no log line before it forwards.
            if (mOnInfoListener != null){
                mOnInfoListener.onAudioPlayingStateChanged(aliAudioPlayingStatusConfig, err);
            }
        }

        @Override
        public void onMessage(final String s, final String s1, final String s2) {
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onAudioFocusChanged(final int focusChange) {
            // The focus-change value is logged and then forwarded unchanged.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + focusChange);
            if (mOnInfoListener != null ){
                mOnInfoListener.onAudioFocusChanged(focusChange);
            }
        }

        @Override
        public void onError(int error, String message) {
            // Errors are forwarded with their code and message, but only the method label is
            // logged.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
            if (mOnInfoListener != null) {
                mOnInfoListener.onError(error, message);
            }
        }

        @Override
        public void onRepublishResult(int iRepub, String strstrData) {
            // The republish result goes to OnPublishStatusListener.onRepublishResult after the
            // code and data are logged.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + iRepub + StringCipher.decrypt("") + strstrData);
            if (mOnPublishStatusListener != null)
                mOnPublishStatusListener.onRepublishResult(iRepub, strstrData);
        }



        @Override
        public void onAliRtcStats(ALI_RTC_INTERFACE.AliRtcStats aliRtcStats) {
            // The whole stats object is appended to the log line through its toString, unlike the
            // remote stats callbacks below.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName()+aliRtcStats);
            if (mOnStatsListener != null) {
                mOnStatsListener.onAliRtcStats(aliRtcStats);
            }
        }

        @Override
        public void onAliRtcRemoteVideoStats(final ALI_RTC_INTERFACE.AliRTCRemoteVideoStats aliRtcRemoteVideoStats) {
            // Remote video stats are forwarded without being included in the log.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
            if (mOnStatsListener != null) {
                mOnStatsListener.onAliRtcRemoteVideoStats(aliRtcRemoteVideoStats);
            }
        }

        @Override
        public void onAliRtcRemoteAudioStats(final ALI_RTC_INTERFACE.AliRTCRemoteAudioStats aliRtcRxAudioStats) {
            // The engine's name for the argument differs from the listener's, but it is the same
            // object, passed by reference.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
            if (mOnStatsListener != null) {
                mOnStatsListener.onAliRtcRemoteAudioStats(aliRtcRxAudioStats);
            }
        }

        @Override
        public void onAliRtcLocalVideoStats(final ALI_RTC_INTERFACE.AliRTCLocalVideoStats aliRtcLocalVideoStats) {
            // Local video stats are appended to the log line like the overall stats.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName()+aliRtcLocalVideoStats);
            if (mOnStatsListener != null) {
                mOnStatsListener.onAliRtcLocalVideoStats(aliRtcLocalVideoStats);
            }
        }

        @Override
        public void onLogMessage(String s) {

            // The engine's log message string is discarded; only the method label is written.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public void onNetworkQualityChange(final ArrayList<ALI_RTC_INTERFACE.AliTransportInfo> list) {
            // The per-transport quality list is neither logged nor forwarded.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public String onCollectPlatformProfile() {
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
            // The only callback that uses mContext; it returns the OsConstants description built
            // from the context supplied at construction.
            return OsConstants.getOsInfo(mContext);
        }

        @Override
        public void onCollectStats(String s, HashMap map) {
            // Collected stats in the map are ignored apart from the log line.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
        }

        @Override
        public boolean onFetchFileWritePermissionInfo() {
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
            // Always answers true, so the engine is told file writing is permitted without any
            // check being made here.
            return true;
        }

        @Override
        public void onLiveStatusReport(ALI_RTC_INTERFACE.LiveReportType reportType, int status, Map<String, String> params) {
            // The report type, status and params are concatenated into the log line, so the params
            // map's toString appears in the log.
            AlivcLog.d(TAG, MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + reportType + StringCipher.decrypt("") + status + StringCipher.decrypt("") + params);
            if (mOnInfoListener != null) {
                // The engine's live status report is renamed onEventReport for the application,
                // and the params map is passed by reference.
                mOnInfoListener.onEventReport(reportType, status, params);
            }

        }

        @Override
        public void onWindowRenderReady(String uid, int streamType) {
            // A window becoming render-ready is what the application receives as
            // onFirstVideoFrameDraw, with uid and streamType unchanged.
            AlivcLog.d(TAG, Messages.getStackTrace()[1].getMethodName());
            if (mOnInfoListener != null) {
                mOnInfoListener.onFirstVideoFrameDraw(uid, streamType);
            }
        }


    };

    /**
     * Returns the one listener instance created with this object, so each call gives the same
     * reference for registering with the engine.
     */
    public SophonEventListener getEventListener(){
        return mSophonEventListener;
    }


}
