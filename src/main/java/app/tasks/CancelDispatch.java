/*
 * Delivers a cancellation to a CancelRegistration's listener on that registration's executor. It
 * reads and calls the listener while holding the registration lock, and skips the call if the
 * listener is null by then.
 */
package app.tasks;

public final class CancelDispatch implements Runnable {
    public final CancelRegistration registration;

    public CancelDispatch(CancelRegistration cancelRegistration) {
        this.registration = cancelRegistration;
    }

    @Override
    public final void run() {
        synchronized (this.registration.lock) {
            if (this.registration.listener != null) {
                this.registration.listener.onCanceled();
            }
        }
    }
}
