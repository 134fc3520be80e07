// Replacement of the vendor SDK's log-upload service (outside code that can't be had): runs log tasks on one worker.
package com.aliyun.vod.log.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LogService {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "vod-log");
            t.setDaemon(true);
            return t;
        }
    });

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
