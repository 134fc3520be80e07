package app.tasks;

import app.common.StringCipher;
import app.text.Messages;

public final class IncompleteTaskException extends IllegalStateException {

    public IncompleteTaskException(String str, Throwable th) {
        super(str, th);
    }

    public static IllegalStateException of(Task<?> task) {
        String str;
        if (!task.isComplete()) {
            return new IllegalStateException(StringCipher.decrypt(""));
        }
        Exception exception = task.getException();
        if (exception != null) {
            str = StringCipher.decrypt("");
        } else if (task.isSuccessful()) {
            String valueOf = String.valueOf(task.getResult());
            int length = valueOf.length();
            str = Messages.appendString("", new StringBuilder(length + 7), valueOf);
        } else {
            str = ((TaskImpl) task).canceled ? StringCipher.decrypt("") : StringCipher.decrypt("");
        }
        String decrypt = StringCipher.decrypt("");
        String valueOf2 = String.valueOf(str);

        return new IncompleteTaskException(valueOf2.length() != 0   ? decrypt.concat(valueOf2) : new String(decrypt), exception);
    }
}
