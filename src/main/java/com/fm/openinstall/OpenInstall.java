package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.HandlerThread;

import com.fm.openinstall.listener.AppWakeUpListener;

import app.common.StringCipher;
import app.device.PreferencesCache;
import app.device.ResultWaiter;
import app.params.ConfigParams;
import app.session.SessionManager;
import app.sync.device.InstallHandler;
import app.sync.device.MessagePayload;

/**
 * Entry of the OpenInstall SDK: starts its handler thread and session statistics, and passes
 * wake-up links to the handler.
 */
public final class OpenInstall {

    public static InstallHandler handler;

    public static SessionManager sessionManager;

    private OpenInstall() {
    }

    /** Starts the SDK: config, install report (message 1) and session statistics. */
    public static synchronized void init(Context context) {
        ConfigParams configParams = new ConfigParams();
        PreferencesCache cache = new PreferencesCache(context);
        ResultWaiter resultWaiter = new ResultWaiter();
        Configuration configuration = Configuration.getDefault();

        HandlerThread thread = new HandlerThread(StringCipher.decrypt(""));
        thread.start();
        handler = new InstallHandler(context, thread.getLooper(), resultWaiter, cache,
                configParams, configuration);
        sessionManager = new SessionManager(context, resultWaiter, cache, configParams, configuration);

        handler.sendEmptyMessage(1);
    }

    /**
     * Hands the wake-up link of the intent to the listener (message 2) and reports the wake-up (12).
     *
     * @return false when the intent carries no link (or the SDK is not started).
     */
    public static boolean getWakeUp(Intent intent, AppWakeUpListener listener) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || handler == null) {
            return false;
        }
        handler.obtainMessage(2, new MessagePayload(listener, uri, 0)).sendToTarget();
        handler.obtainMessage(12, new MessagePayload(null, uri, 0)).sendToTarget();
        return true;
    }
}
