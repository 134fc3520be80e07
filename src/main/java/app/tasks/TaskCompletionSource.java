/*
 * Producer side of a task: it owns a TaskImpl and completes it once with either a result or an
 * exception. Unlike TaskImpl.setResult, a second attempt returns false instead of throwing.
 */
package app.tasks;

import app.common.StringCipher;
import app.util.AppUtils;

public class TaskCompletionSource<TResult> {

    public final TaskImpl<TResult> task = new TaskImpl<>();

    public boolean trySetResult(TResult result) {
        synchronized (task.lock) {
            if (task.completed) {
                return false;
            }
            task.completed = true;
            task.result = result;
        }
        // Listeners are flushed after the lock is released, so their executors are never invoked
        // while the task is locked.
        task.listeners.flush(task);
        return true;
    }

    public boolean trySetException(Exception e) {
        AppUtils.checkNotNullWithMessage(e, StringCipher.decrypt(""));
        synchronized (task.lock) {
            if (task.completed) {
                return false;
            }
            task.completed = true;
            task.exception = e;
        }
        task.listeners.flush(task);
        return true;
    }
}
