/*
 * Task whose outcome is set once under a lock: completed, plus either a result, an exception or
 * the canceled flag. Each listener add wraps the callback in a registration, queues it, and then
 * flushes if the task is already complete, so late listeners still fire. setResult, setException
 * and trySetCanceled change state under the lock and flush only after releasing it. canceled is
 * volatile so registrations can read it without the lock.
 */
package app.tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import app.common.StringCipher;
import app.util.AppUtils;

public final class TaskImpl<TResult> extends Task<TResult> {

    public final ListenerQueue<TResult> listeners = new ListenerQueue<>();
    @GuardedBy("lock")
    public boolean completed;
    @GuardedBy("lock")
    public Exception exception;
    @GuardedBy("lock")
    public TResult result;
    /**
     * Set only together with completed, under the lock, but read without the lock by
     * CancelRegistration and FailureRegistration.
     */
    public volatile boolean canceled;
    public final Object lock = new Object();

    @Override
    public final Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> onSuccessListener) {
        TaskHooks.requireExecutor(executor);
        this.listeners.add(new SuccessRegistration<>(executor, onSuccessListener));
        // A listener added after completion would otherwise never run, because the flush done by
        // the completing call has already passed.
        notifyListeners();
        return this;
    }

    @Override
    public final Task<TResult> addOnFailureListener(Executor executor, OnFailureListener onFailureListener) {
        TaskHooks.requireExecutor(executor);
        this.listeners.add(new FailureRegistration<>(executor, onFailureListener));
        notifyListeners();
        return this;
    }

    @Override
    public final Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        TaskHooks.requireExecutor(executor);
        this.listeners.add(new CompletionRegistration<>(executor, onCompleteListener));
        notifyListeners();
        return this;
    }

    @Override
    public final Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener onCanceledListener) {
        TaskHooks.requireExecutor(executor);
        this.listeners.add(new CancelRegistration<>(executor, onCanceledListener));
        notifyListeners();
        return this;
    }

    public final void setResult(TResult result) {
        synchronized (this.lock) {
            if (!this.completed) {
                this.completed = true;
                this.result = result;
            } else {
                // Completing twice throws, and the exception carries the outcome already stored;
                // trySetCanceled and TaskCompletionSource return false instead.
                throw IncompleteTaskException.of(this);
            }
        }
        this.listeners.flush(this);
    }

    public final void setException(Exception exc) {
        AppUtils.checkNotNullWithMessage(exc, StringCipher.decrypt(""));
        synchronized (this.lock) {
            if (!this.completed) {
                this.completed = true;
                this.exception = exc;
            } else {
                throw IncompleteTaskException.of(this);
            }
        }
        this.listeners.flush(this);
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.completed;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (this.lock) {
            // A null result still counts as success: after setResult(null), completed is true,
            // canceled is false and exception is null.
            return this.completed && !this.canceled && this.exception == null;
        }
    }

    @Override
    public final TResult getResult() {
        synchronized (this.lock) {
            if (this.completed) {
                // Cancellation is checked before the exception because a canceled task stores
                // none. A failure is wrapped in TaskRuntimeException, which ContinuationRunnable
                // unwraps.
                if (this.canceled) {
                    throw new CancellationException(StringCipher.decrypt(""));
                } else if (this.exception != null) {
                    throw new TaskRuntimeException(this.exception);
                } else {
                    return this.result;
                }
            } else {
                throw new IllegalStateException(StringCipher.decrypt(""));
            }
        }
    }

    @Override
    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    public final boolean trySetCanceled() {
        synchronized (this.lock) {
            if (this.completed) {
                return false;
            }
            this.completed = true;
            // Leaves result and exception unset, so getException returns null for a canceled task.
            this.canceled = true;
        }
        this.listeners.flush(this);
        return true;
    }

    public final void notifyListeners() {
        synchronized (this.lock) {
            // An incomplete task returns here; its listeners wait for the flush done by whichever
            // call completes it.
            if (!this.completed) {
                return;
            }
        }
        this.listeners.flush(this);
    }
}
