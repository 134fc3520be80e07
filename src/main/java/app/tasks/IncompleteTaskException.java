/*
 * Builds the error thrown when a task is completed a second time, describing the outcome it
 * already holds.
 */
package app.tasks;

import app.common.StringCipher;
import app.text.Messages;

public final class IncompleteTaskException extends IllegalStateException {

    public IncompleteTaskException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Called from TaskImpl while it holds the task lock. isComplete and the other getters take
     * that lock again, which Java's reentrant monitors allow. The stored exception, or null,
     * becomes the cause.
     */
    public static IllegalStateException of(Task<?> task) {
        String str;
        if (!task.isComplete()) {
            return new IllegalStateException(StringCipher.decrypt(""));
        }
        Exception exception = task.getException();
        if (exception != null) {
            str = StringCipher.decrypt("");
        } else if (task.isSuccessful()) {
            // String.valueOf turns a null result into "null" rather than failing.
            String result = String.valueOf(task.getResult());
            str = Messages.appendString("", new StringBuilder(result.length() + 7), result);
        } else {
            str = ((TaskImpl) task).canceled ? StringCipher.decrypt("") : StringCipher.decrypt("");
        }
        return new IncompleteTaskException(StringCipher.decrypt("") + str, exception);
    }
}
