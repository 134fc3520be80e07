package app.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities: a resumed stretch starts at resume and is recorded at pause
 * (by {@link DurationTask}); when the last activity stops, the poller is woken to upload.
 */
public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {

    public final SessionManager manager;

    public boolean resumed;

    public boolean foreground;

    public long resumeTime;

    public int started;

    public LifecycleCallback(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foreground = true;
        if (!resumed) {
            resumed = true;
            resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        new DurationTask(this).run();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
        if (started == 0) {
            foreground = false;
            manager.taskQueue.offer(Boolean.TRUE);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
