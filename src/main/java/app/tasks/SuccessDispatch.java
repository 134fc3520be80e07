/*
 * Runnable that passes the task's result to the registration's success listener.
 */
package app.tasks;

public final class SuccessDispatch implements Runnable {
    public final SuccessRegistration registration;

    public final Task task;

    public SuccessDispatch(SuccessRegistration successRegistration, Task task) {
        this.registration = successRegistration;
        this.task = task;
    }

    @Override
    public final void run() {
        // Checking and calling under registration.lock means a listener that was set to null under
        // that lock is not called afterwards.
        synchronized (this.registration.lock) {
            if (this.registration.listener != null) {
                this.registration.listener.onSuccess(this.task.getResult());
            }
        }
    }
}
