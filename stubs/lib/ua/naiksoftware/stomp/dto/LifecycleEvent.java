// Replacement of StompProtocolAndroid's LifecycleEvent (not served).
package ua.naiksoftware.stomp.dto;

/** Replacement of StompProtocolAndroid's LifecycleEvent (not served): a change of the connection's state. */
public class LifecycleEvent {

    public enum Type {
        OPENED, CLOSED, ERROR, FAILED_SERVER_HEARTBEAT
    }

    private final Type type;
    private final Exception exception;
    /**
     * The library's event also holds handshake response headers; this stub keeps only type,
     * exception and message.
     */
    private final String message;

    public LifecycleEvent(Type type) {
        this(type, null, null);
    }

    public LifecycleEvent(Type type, Exception exception) {
        this(type, exception, null);
    }

    public LifecycleEvent(Type type, String message) {
        this(type, null, message);
    }

    private LifecycleEvent(Type type, Exception exception, String message) {
        this.type = type;
        this.exception = exception;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }
}
