/*
 * Adapts an OnCompleteListener to task completion for every outcome: success, failure and
 * cancellation all lead to a CompletionDispatch on the chosen executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class CompletionRegistration<TResult> implements TaskListener<TResult> {

    public final Executor executor;
    @Nullable
    @GuardedBy("lock")
    public OnCompleteListener<TResult> listener;
    public final Object lock = new Object();

    public CompletionRegistration(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        this.executor = executor;
        this.listener = onCompleteListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        // The executor is called after the lock is released, so a direct executor runs the
        // dispatch on this thread without nested locking.
        this.executor.execute(new CompletionDispatch(this, task));
    }
}
