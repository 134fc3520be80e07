/*
 * Builds one telemetry record per sendEvent call and sends it on a single background thread.
 * Values that can change (publishing state, push URL, beauty switch, push id) are read on the
 * caller's thread, so each record reflects the moment of the call. LogParams combines them with
 * the fixed session id and the topic's parameters; refreshPushId gives later events a new push id,
 * and destory stops sending.
 */
package com.alivc.live.event;

import android.content.Context;

import com.alivc.live.AliLiveBeautyManager;
import com.alivc.live.core.AliLiveEngineImpl;
import com.alivc.live.event.core.LogParams;
import com.alivc.live.event.core.LogSender;

import app.common.StringCipher;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The SDK's telemetry: each event is turned into the public log parameters (session, push URL and id, beauty,
 * module, topic) plus its own parameters, and sent by {@link LogSender} on one worker thread.
 */
public class LiveEventReporter {

    public enum Topic {
        event,
        action,
        error,
        alirtc,
        rtmpReport
    }

    public final Context mContext;
    public final AliLiveEngineImpl mEngine;
    public final String mSessionId = UUID.randomUUID().toString();
    /**
     * volatile so an id written by refreshPushId on one thread is seen by sendEvent on any other.
     */
    public volatile String mPushId = UUID.randomUUID().toString();
    /**
     * A single worker sends events in the order sendEvent queued them.
     */
    public final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public LiveEventReporter(Context context, AliLiveEngineImpl engine) {
        mContext = context;
        mEngine = engine;
    }

    public void sendEvent(final Topic topic, final String name, Map<String, String> params) {
        // Copies the caller's map so later changes by the caller don't alter the queued event;
        // null params give a map with only the event name.
        final Map<String, String> topicParams = new HashMap<>();
        if (params != null) {
            topicParams.putAll(params);
        }
        // Put after putAll, so the name overwrites any caller entry under the same key, which
        // comes from StringCipher.
        topicParams.put(StringCipher.decrypt(""), name);
        final boolean push = mEngine.isPublishing();
        final String pushUrl = mEngine.getPublishUrl();
        final String beauty = String.valueOf(mEngine.getBeautyManager().getEnableType() == AliLiveBeautyManager.EnableType.Basic);
        final String pushId = mPushId;
        try {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The callback only hands back the values captured above; getExtraParam adds
                    // nothing.
                    LogParams logParams = new LogParams(mContext, new LogParams.OnParamGetCallback() {
                        @Override
                        public boolean isPush() {
                            return push;
                        }

                        @Override
                        public String getSessionId() {
                            return mSessionId;
                        }

                        @Override
                        public String getPushUrl() {
                            return pushUrl;
                        }

                        @Override
                        public String getPushId() {
                            return pushId;
                        }

                        @Override
                        public String beautyOpen() {
                            return beauty;
                        }

                        @Override
                        public String getModule() {
                            return StringCipher.decrypt("");
                        }

                        @Override
                        public String getTopic() {
                            return topic.name();
                        }

                        @Override
                        public Map<String, String> getTopicParam() {
                            return topicParams;
                        }

                        @Override
                        public Map<String, String> getExtraParam() {
                            return null;
                        }
                    });
                    // Sends the public parameters through LogSender to a destination read from
                    // StringCipher.
                    LogSender.sendActually(StringCipher.decrypt(""), logParams.getLogPublicParams());
                }
            });
        } catch (RejectedExecutionException stopped) {
            // destory() has run: the reporter no longer sends
        }
    }

    public void refreshPushId() {
        mPushId = UUID.randomUUID().toString();
    }

    /**
     * shutdownNow drops queued events and makes later execute calls throw
     * RejectedExecutionException, which sendEvent swallows, so events after this are lost without
     * error.
     */
    public void destory() {
        mExecutor.shutdownNow();
    }
}
