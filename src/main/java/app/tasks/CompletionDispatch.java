/*
 * Runs on the registration's executor and hands the finished task to the OnCompleteListener,
 * skipping the call if the listener is null when read under the registration lock.
 */
package app.tasks;

public final class CompletionDispatch implements Runnable {
    public final CompletionRegistration registration;

    public final Task task;

    public CompletionDispatch(CompletionRegistration completionRegistration, Task task) {
        this.registration = completionRegistration;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.registration.lock) {
            if (this.registration.listener != null) {
                this.registration.listener.onComplete(this.task);
            }
        }
    }
}
