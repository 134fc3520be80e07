/*
 * add creates the queue lazily and appends to it under lock. flush drains the queue and calls each
 * listener with the task outside the lock. The flushing flag stops a second flush from draining at
 * the same time.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Queue of task listeners: flush hands each queued listener the completed task once.
 */
public final class ListenerQueue<TResult> {

    public final Object lock = new Object();

    public Queue<TaskListener<TResult>> queue;

    public boolean flushing;

    public final void add(TaskListener<TResult> listener) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque<>();
            }
            this.queue.add(listener);
        }
    }

    public final void flush(Task<TResult> task) {
        synchronized (this.lock) {
            // Before the first add there is nothing to flush; a flush that starts while another
            // runs returns at once and leaves the draining to the first.
            if (this.queue == null || this.flushing) {
                return;
            }
            this.flushing = true;
        }
        while (true) {
            TaskListener<TResult> listener;
            synchronized (this.lock) {
                listener = this.queue.poll();
                if (listener == null) {
                    this.flushing = false;
                    return;
                }
            }
            // Called outside the lock, so a listener may add more listeners, which this same loop
            // then delivers.
            listener.onComplete(task);
        }
    }
}
