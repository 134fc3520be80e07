package app.sync.device;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Request pool full: the request is refused, so the waiting callback task reports an error.
 */
public class RejectedBackgroundTaskHandler implements RejectedExecutionHandler {

    public final InstallHandler owner;

    public RejectedBackgroundTaskHandler(InstallHandler owner) {
        this.owner = owner;
    }

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        throw new RejectedExecutionException(String.valueOf(task));
    }
}
