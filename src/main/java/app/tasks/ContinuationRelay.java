/*
 * Chains a task-returning continuation onto a source task. As the source task's listener,
 * onComplete runs a ContinuationRunnable on the chosen executor. That runnable registers this
 * relay on the task the continuation returned, and the success, failure and cancel callbacks then
 * copy that task's outcome into the relay's own task.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class ContinuationRelay<TResult, TContinuationResult> implements TaskListener<TResult>, OnCanceledListener, OnFailureListener, OnSuccessListener<TContinuationResult> {
    public final Executor executor;
    public final Continuation<TResult, Task<TContinuationResult>> continuation;
    public final TaskImpl<TContinuationResult> task;

    public ContinuationRelay(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation, TaskImpl<TContinuationResult> task) {
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void onCanceled() {
        this.task.trySetCanceled();
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        this.executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public final void onFailure(Exception exc) {
        this.task.setException(exc);
    }

    @Override
    public final void onSuccess(TContinuationResult obj) {
        this.task.setResult(obj);
    }
}
