/*
 * Holds a main-looper Handler and thread-pool sizing constants. The post method schedules a
 * Runnable on the main thread with zero delay, so it runs after the current main-thread message
 * finishes rather than on a worker thread.
 */
package app.share;

import android.os.Handler;
import android.os.Looper;

import app.common.StringCipher;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, clamped to the range 2 to 4, so 8 CPUs give 4 and 1
     * CPU gives 2. Max size is twice the CPU count plus one, which gives 17 for 8 CPUs.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final BlockingQueue<Runnable> POOL_QUEUE = new LinkedBlockingQueue<>(128);
    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            // Thread names end in a counter that starts at 1, so each thread from this factory
            // gets a distinct suffix.
            return new Thread(r, StringCipher.decrypt("") + threadCounter.getAndIncrement());
        }
    };
    static {
        new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30L, TimeUnit.SECONDS, POOL_QUEUE, THREAD_FACTORY).allowCoreThreadTimeOut(true);
    }

    public static void post(Runnable r) {
        mainHandler.postDelayed(r, 0L);
    }
}
