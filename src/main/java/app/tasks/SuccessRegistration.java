/*
 * Adapts an OnSuccessListener to task completion, dispatching through SuccessDispatch on the
 * chosen executor only when the task succeeded.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class SuccessRegistration<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    /**
     * The ? super bound lets a listener for a wider type, such as Object, observe a task whose
     * result is a String.
     */
    @Nullable
    @GuardedBy("lock")
    public OnSuccessListener<? super TResult> listener;

    public final Object lock = new Object();

    public SuccessRegistration(Executor executor, OnSuccessListener<? super TResult> onSuccessListener) {
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new SuccessDispatch(this, task));
        }
    }
}
