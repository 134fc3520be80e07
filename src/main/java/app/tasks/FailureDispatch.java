/*
 * Delivers a failed task's exception to a FailureRegistration's listener on the registration's
 * executor, checking the listener under the registration lock.
 */
package app.tasks;

import app.util.AppUtils;

public final class FailureDispatch implements Runnable {
    public final FailureRegistration registration;

    public final Task task;

    public FailureDispatch(FailureRegistration failureRegistration, Task task) {
        this.registration = failureRegistration;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.registration.lock) {
            if (this.registration.listener != null) {
                OnFailureListener onFailureListener = this.registration.listener;
                Exception exception = this.task.getException();
                // FailureRegistration schedules this only for unsuccessful, non-canceled tasks,
                // which are expected to carry an exception; checkNotNull enforces that
                // expectation.
                AppUtils.checkNotNull(exception);
                onFailureListener.onFailure(exception);
            }
        }
    }
}
