// Replacement of the object-storage client's client-side exception under its obfuscated name (outside code that
// can't be had): network or file trouble, or the task was canceled.
package f.a.a.a.a;

public class b extends Exception {
    private final boolean canceled;

    public b(String message, Throwable cause, boolean canceled) {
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
