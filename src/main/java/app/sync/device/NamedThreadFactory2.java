package app.sync.device;

import app.common.StringCipher;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池线程命名工厂.
 *
 */
public class NamedThreadFactory2 implements ThreadFactory {

    public AtomicInteger threadCounter = new AtomicInteger(1);

    public NamedThreadFactory2(InstallHandler owner) {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(StringCipher.decrypt("") + threadCounter.getAndIncrement());

        return thread;
    }
}
