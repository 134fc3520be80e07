/*
 * Adapts an OnCanceledListener to task completion: onComplete acts only for a canceled TaskImpl,
 * and then runs a CancelDispatch on the chosen executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class CancelRegistration<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    @Nullable
    @GuardedBy("lock")
    public OnCanceledListener listener;
    public final Object lock = new Object();

    public CancelRegistration(Executor executor, OnCanceledListener onCanceledListener) {
        this.executor = executor;
        this.listener = onCanceledListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // The cast means only TaskImpl instances are accepted. canceled is volatile, so it can be
        // read here without the task lock.
        if (((TaskImpl) task).canceled) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new CancelDispatch(this));
        }
    }
}
