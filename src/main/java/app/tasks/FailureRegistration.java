/*
 * Adapts an OnFailureListener to task completion, dispatching through FailureDispatch only when
 * the task ended with an exception.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class FailureRegistration<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    @Nullable
    @GuardedBy("lock")
    public OnFailureListener listener;
    public final Object lock = new Object();

    public FailureRegistration(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.listener = onFailureListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Cancellation also makes isSuccessful false, so the canceled flag is checked to keep
        // cancellations away from failure listeners. The cast limits this check to TaskImpl.
        if (!task.isSuccessful() && !((TaskImpl) task).canceled) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new FailureDispatch(this, task));
        }
    }
}
