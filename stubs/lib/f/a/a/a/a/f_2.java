// Replacement of the object-storage client's service exception under its obfuscated name (outside code that can't be
// had): the storage server refused a request.
package f.a.a.a.a;

public class f_2 extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;

    public f_2(int statusCode, String message, String errorCode, String requestId) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "[StatusCode]: " + statusCode + ", [ErrorCode]: " + errorCode + ", [Message]: " + getMessage()
                + ", [RequestId]: " + requestId;
    }
}
