package app.sync.device;

import app.log.Logger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Task pool full: the handler's thread runs the task itself (nothing runs once the pool is shut down).
 */
public class RejectedTaskHandler implements RejectedExecutionHandler {

    public final InstallHandler owner;

    public RejectedTaskHandler(InstallHandler owner) {
        this.owner = owner;
    }

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        if (Logger.enabled) {
            Logger.logWarning("", String.valueOf(task));
        }
        if (!executor.isShutdown()) {
            task.run();
        }
    }
}
