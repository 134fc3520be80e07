package app.tasks;

import java.util.concurrent.Executor;

public final class TaskHooks {

    public static TaskHook hook;

    static {
        TaskHook taskHook = DefaultTaskHook.INSTANCE;
        hook = taskHook;
    }

    public static Executor requireExecutor(Executor executor) {
        return executor;
    }
}
