/*
 * Counts down the latch held in the owner's cache, which releases any thread waiting on it once
 * the count reaches zero.
 */
package app.sync.device;

/**
 * 倒数锁定任务.
 *
 */
public class CountDownTask implements Runnable {

    public final InstallHandler owner;

    public CountDownTask(InstallHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.cache.latch.countDown();
    }
}
