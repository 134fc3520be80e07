package app.feature;

import app.tasks.Continuation;
import app.tasks.Task;

/**
 * A continuation with its step: turns the completed task into the next result.
 */
public interface ContinuationFunction<TResult, TContinuationResult>
        extends Continuation<TResult, TContinuationResult> {

    TContinuationResult then(Task<TResult> task) throws Exception;
}
