/*
 * Closes the current foreground stay. If the owner is still resumed and in the foreground, it
 * clears resumed and enqueues a SessionInfo with no source, using the elapsed whole seconds since
 * resumeTime when that is over one second.
 */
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

            // Integer division truncates: 1999 ms gives 1 and is dropped, while 2000 ms gives 2
            // and is recorded.
            long duration = (System.currentTimeMillis() - owner.resumeTime) / 1000;
            if (duration > 1) {
                owner.manager.reporter.enqueueRecord(new SessionInfo(null, duration));
            }
        }
    }
}
