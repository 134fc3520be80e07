// Replacement of the object-storage client's service exception under its obfuscated name (outside code that can't be
// had): the same thing as app.storage.ServiceException, the storage server refused a request.
package f.a.a.a.a;

import app.storage.ServiceException;

public class f_2 extends ServiceException {

    public f_2(int statusCode, String message, String errorCode, String requestId) {
        super(statusCode, message, errorCode, requestId);
    }
}
