// Replacement of the vendor VOD-upload SDK's thread service (outside code that can't be had): one named worker thread.
package com.aliyun.auth.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class VodThreadService {
    private final ExecutorService executor;

    public VodThreadService(final String name) {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "vod-" + name);
                t.setDaemon(true);
                return t;
            }
        });
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
