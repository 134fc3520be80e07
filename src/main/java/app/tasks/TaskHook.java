/*
 * Marker interface with no methods, held by TaskHooks.
 */
package app.tasks;

public interface TaskHook {
}
