/*
 * Supplies the single shared TaskHook that TaskHooks installs by default; it adds no behavior of
 * its own.
 */
package app.tasks;

public final class DefaultTaskHook implements TaskHook {

   public static final TaskHook INSTANCE = new DefaultTaskHook();
}
