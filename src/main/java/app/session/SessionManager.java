/*
 * Sets up session tracking. The constructor starts a PollTask worker thread, starts a
 * HandlerThread whose looper drives the SessionStatsHandler reporter, and registers a
 * LifecycleCallback on the Application. The manager is the shared hub: PollTask reads running,
 * taskQueue and reporter, and DurationTask reaches the reporter through its owner's manager.
 */
package app.session;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;

import com.fm.openinstall.Configuration;

import app.common.StringCipher;
import app.device.PreferencesCache;
import app.device.ResultWaiter;
import app.params.ConfigParams;
import app.sync.device.SessionStatsHandler;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 会话管理器
 */
public class SessionManager {

    public Application application;

    /**
     * Capacity 1, so at most one pending item can wake PollTask before its 10-second timeout.
     */
    public LinkedBlockingQueue taskQueue = new LinkedBlockingQueue(1);

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public Thread worker;

    public SessionStatsHandler reporter;

    /**
     * Volatile so that the worker thread sees writes made on other threads. PollTask leaves its
     * loop once it reads false.
     */
    public volatile boolean running;

    public SessionManager(Context context, ResultWaiter resultWaiter, PreferencesCache cache,
            ConfigParams configParams, Configuration configuration) {
        StringCipher.decrypt("");

        running = true;
        // The application context must be an Application, otherwise this cast throws
        // ClassCastException.
        application = (Application) context.getApplicationContext();
        worker = new Thread(new PollTask(this));

        HandlerThread thread = new HandlerThread(StringCipher.decrypt(""));
        thread.start();

        // The reporter is built before worker.start, because PollTask calls reporter.requestUpload
        // after its first wait.
        reporter = new SessionStatsHandler(context, thread.getLooper(), resultWaiter,
                cache, configParams, configuration);

        running = true;
        worker.start();

        // Registered last, once the reporter that the callbacks feed already exists.
        lifecycleCallbacks = new LifecycleCallback(this);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
