/*
 * Runs each command immediately on the calling thread, so any exception goes straight back to the
 * caller.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
