/*
 * Keeps an in-memory list of remote publishers, each pairing a PublisherInfo with its render
 * views. Entries are appended in order with no duplicate check. Every lookup scans the list
 * linearly and returns the first match, or null when nothing matches. setRenderView attaches a
 * camera view to the first entry with the given call id, and getRenderView reads it back.
 */
package com.alivc.live.core;

import android.text.TextUtils;

import com.alivc.live.AliLiveRenderView;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.alirtcInterface.PublisherInfo;

/**
 * 远端参与人信息管理
 */

public class RemoteParticipantCtrl {
    public List<RemoteParticipantInfo> mRemoteParticipantInfoList = new ArrayList<>();

    public static class RemoteParticipantInfo {
        public PublisherInfo publisherInfo = null;
        public AliLiveRenderView cameraSurfaceView = null;//视频画面渲染视图
        public AliLiveRenderView screenSurfaceView = null;//屏幕分享画面渲染视图

        public RemoteParticipantInfo(PublisherInfo info) {
            publisherInfo = info;
        }

        public String getCallId() {
            if (publisherInfo != null) {
                return publisherInfo.call_id;
            }else{
                return null;
            }
        }

        /**
         * Ignores trackType and always returns the camera view; screenSurfaceView is never
         * returned here.
         */
        public AliLiveRenderView getRenderView(int trackType) {
            return cameraSurfaceView;
        }
    }

    public RemoteParticipantCtrl() {

    }

    /**
     * Null entries are dropped silently; duplicates are appended as-is.
     */
    public void addRemoteParticipantInfo(RemoteParticipantInfo info) {
        if (info == null) {
            return;
        }
        mRemoteParticipantInfoList.add(info);
    }

    public RemoteParticipantInfo findByCallId(String call_id) {
        for (RemoteParticipantInfo info : mRemoteParticipantInfoList) {
            // These finders read publisherInfo fields directly, so each stored entry needs a
            // non-null publisherInfo with a non-null matching field, or the scan throws a
            // NullPointerException.
            if (info.publisherInfo.call_id.equals(call_id)) {
                return info;
            }
        }
        return null;
    }

    public RemoteParticipantInfo findByStreamLabel(String stream_label) {
        for (RemoteParticipantInfo info : mRemoteParticipantInfoList) {
            if (info.publisherInfo.stream_label.equals(stream_label)) {
                return info;
            }
        }
        return null;
    }

    public RemoteParticipantInfo findByUrl(String url) {
        for (RemoteParticipantInfo info : mRemoteParticipantInfoList) {
            if (info.publisherInfo.pull_url.equals(url)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns one URL per entry in insertion order, keeping duplicates.
     */
    public List<String> getAllPublisherUrl() {
        List<String> urlList = new ArrayList<>();
        for (RemoteParticipantInfo info : mRemoteParticipantInfoList) {
            urlList.add(info.publisherInfo.pull_url);
        }
        return urlList;
    }

    public AliLiveRenderView getRenderView(String callId, int trackType) {
        // A null or empty callId returns null without scanning.
        if (TextUtils.isEmpty(callId)) {
            return null;
        }

        for (RemoteParticipantInfo info : mRemoteParticipantInfoList) {
            // Comparing from callId tolerates entries whose getCallId() is null.
            if (callId.equals(info.getCallId())) {
                return info.getRenderView(trackType);
            }
        }

        return null;
    }

    /**
     * Only the first entry with this call id is updated; if none matches, nothing changes. A null
     * callId throws once the list is non-empty.
     */
    public void setRenderView(String callId, AliLiveRenderView renderView) {
        for (RemoteParticipantInfo info : mRemoteParticipantInfoList) {
            if (callId.equals(info.getCallId())) {
                info.cameraSurfaceView = renderView;
                break;
            }
        }
    }
}
