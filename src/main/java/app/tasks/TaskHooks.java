/*
 * Holds the process-wide TaskHook; requireExecutor returns its argument unchanged, null included.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class TaskHooks {

    public static TaskHook hook;

    static {
        hook = DefaultTaskHook.INSTANCE;
    }

    public static Executor requireExecutor(Executor executor) {
        return executor;
    }
}
