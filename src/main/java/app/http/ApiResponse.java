/*
 * Result of one POST: a status, the HTTP code, a message, the body and the channel the server
 * named. error() builds a result for requests that got no HTTP answer.
 */
package app.http;

/**
 * Outcome of one request to the attribution server.
 */
public class ApiResponse {

    public enum ResponseStatus {
        SUCCESS, FAIL, ERROR, TIMEOUT
    }

    public ResponseStatus status;

    public int code;

    public String message;

    public String body;

    public String channel;

    public ApiResponse(ResponseStatus status, int code, String message, String body) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public static ApiResponse error(ResponseStatus status, String message) {
        // A code of -1 and a null body mark that no HTTP answer was received.
        return new ApiResponse(status, -1, message, null);
    }
}
