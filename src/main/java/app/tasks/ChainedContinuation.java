/*
 * Generic marker interface with no methods, parameterized by a result type and a continuation
 * type.
 */
package app.tasks;

public interface ChainedContinuation<TResult, TContinuationResult> {
}
