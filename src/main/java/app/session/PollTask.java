/*
 * Loops while the manager is running. It waits up to 10 seconds for an item on taskQueue, then
 * asks the reporter to upload, so an upload is requested on either a signal or a timeout.
 */
package app.session;

import java.util.concurrent.TimeUnit;

/**
 * 每隔10秒(或队列有数据时)请求一次上报
 */
public class PollTask implements Runnable {

    public final SessionManager manager;

    public PollTask(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        while (manager.running) {
            try {
                // The polled item is discarded and only wakes the loop early. An interrupt is
                // swallowed and the loop goes on.
                manager.taskQueue.poll(10L, TimeUnit.SECONDS);

                manager.reporter.requestUpload(false);
            } catch (InterruptedException e) {
            }
        }
    }
}
