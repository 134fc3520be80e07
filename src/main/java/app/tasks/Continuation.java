/*
 * Generic marker interface with no methods; ContinuationRunnable casts instances to
 * ContinuationFunction to run them.
 */
package app.tasks;

public interface Continuation<TResult, TContinuationResult> {
}
