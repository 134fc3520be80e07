/*
 * Runs a Callable and records its return value or thrown exception on the given task.
 */
package app.tasks;

import java.util.concurrent.Callable;

public final class CallableRunnable implements Runnable {
    public final TaskImpl task;
    public final Callable callable;

    public CallableRunnable(TaskImpl taskImpl, Callable callable) {
        this.task = taskImpl;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            this.task.setResult(this.callable.call());
        } catch (Exception e) {
            this.task.setException(e);
        } catch (Throwable e) {
            // Errors and other non-Exception throwables are wrapped, so setException, which takes
            // an Exception, still completes the task.
            this.task.setException(new RuntimeException(e));
        }
    }
}
