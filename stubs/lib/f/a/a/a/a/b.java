// Replacement of the object-storage client's client-side exception under its obfuscated name (outside code that
// can't be had): the same thing as app.storage.ClientException, network or file trouble, or the task was canceled.
package f.a.a.a.a;

import app.storage.ClientException;

public class b extends ClientException {

    public b(String message, Throwable cause, boolean canceled) {
        super(message, cause, canceled);
    }
}
