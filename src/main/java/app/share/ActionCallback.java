package app.share;

/** A dialog's confirm action: dialogs call {@link #onAction()}; screens implement either name. */
public interface ActionCallback {
    default void onAction() {
        onConfirm();
    }

    default void onConfirm() {
    }
}
