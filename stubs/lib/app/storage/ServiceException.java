// Part of the replacement of the object-storage client (outside code that can't be had): the storage server refused
// a request (HTTP status, error code, message, request id).
package app.storage;

public class ServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;

    public ServiceException(int statusCode, String message, String errorCode, String requestId) {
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
