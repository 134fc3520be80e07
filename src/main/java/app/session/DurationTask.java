package app.session;

/**
 * 会话时长记录任务, 停留超过1秒时提交一条会话记录
 */
public class DurationTask implements Runnable {

    public final LifecycleCallback owner;

    public DurationTask(LifecycleCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.resumed && owner.foreground) {
            owner.resumed = false;

            long millis = System.currentTimeMillis();

            long duration = (millis - owner.resumeTime) / 1000;
            SessionManager manager = owner.manager;
            if (duration > 1) {
                manager.reporter.enqueueRecord(new SessionInfo(null, duration));
            }
        }
    }
}
