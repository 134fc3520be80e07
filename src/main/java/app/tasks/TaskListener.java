package app.tasks;

/**
 * Internal completion hook of a task: called once when the task completes.
 */
public interface TaskListener<TResult> {

    void onComplete(Task<TResult> task);
}
