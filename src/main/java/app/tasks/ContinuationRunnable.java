/*
 * Runs a relay's continuation against the finished source task. It then either fails the relay's
 * task at once or forwards the returned task's outcome into it.
 */
package app.tasks;

import app.feature.ContinuationFunction;

public final class ContinuationRunnable implements Runnable {
    public final ContinuationRelay relay;
    public final Task task;

    public ContinuationRunnable(ContinuationRelay continuationRelay, Task task) {
        this.relay = continuationRelay;
        this.task = task;
    }

    @Override
    public final void run() {
        ContinuationFunction continuation = (ContinuationFunction) this.relay.continuation;
        Task then;
        try {
            // then() may throw TaskRuntimeException, for example by calling getResult on a failed
            // task. The catch below reports the original cause so the relay's task fails with the
            // real exception.
            then = (Task) continuation.then(this.task);
        } catch (TaskRuntimeException e) {
            // Report the wrapped exception where there is one
            if (e.getCause() instanceof Exception) {
                this.relay.task.setException((Exception) e.getCause());
            } else {
                this.relay.task.setException(e);
            }
            return;
        } catch (Exception e) {
            this.relay.task.setException(e);
            return;
        }
        // DIRECT copies the returned task's outcome on whichever thread completes that task, with
        // no extra executor hop.
        then.addOnSuccessListener(TaskExecutors.DIRECT, this.relay);
        then.addOnFailureListener(TaskExecutors.DIRECT, this.relay);
        then.addOnCanceledListener(TaskExecutors.DIRECT, this.relay);
    }
}
