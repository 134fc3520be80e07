/*
 * Shared executors for listeners. DIRECT runs each command inline on the calling thread.
 * MAIN_THREAD posts each command to the main looper, so it runs later on the main thread even when
 * posted from the main thread.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.ui.handler.MainHandler;

public final class TaskExecutors {

    public static final Executor DIRECT = new DirectExecutor();
    public static final Executor MAIN_THREAD = new MainThreadExecutor();

    public static final class MainThreadExecutor implements Executor {

        public final Handler handler = new MainHandler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable command) {
            this.handler.post(command);
        }
    }
}
