package app.share;

/** A dialog's confirm-and-close action: dialogs call {@link #onDismiss()}; screens implement either name. */
public interface DismissCallback {
    default void onDismiss() {
        onConfirm();
    }

    default void onConfirm() {
    }
}
