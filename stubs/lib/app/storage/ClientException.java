// Part of the replacement of the object-storage client (outside code that can't be had): a failure on this side
// (network, file, or the task was canceled).
package app.storage;

public class ClientException extends Exception {
    private final boolean canceled;

    public ClientException(String message, Throwable cause, boolean canceled) {
        super(message, cause);
        this.canceled = canceled;
    }

    public boolean isCanceledException() {
        return canceled;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        return message == null ? "" : message;
    }
}
