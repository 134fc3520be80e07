/*
 * Lets a thread wait for a task's outcome. Whichever of success, failure or cancellation arrives
 * first counts the one-count latch down and releases any thread in latch.await(); later calls
 * leave the count at zero.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

public final class BlockingListener implements OnCanceledListener, OnFailureListener, OnSuccessListener {
    public final CountDownLatch latch = new CountDownLatch(1);

    public BlockingListener(CallableRunnable callableRunnable) {
    }

    @Override
    public final void onCanceled() {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception exc) {
        this.latch.countDown();
    }

    @Override
    public final void onSuccess(Object obj) {
        this.latch.countDown();
    }
}
