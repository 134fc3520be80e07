package app.share;

/** A list item was checked or unchecked: adapters call {@link #onItemChecked}; screens implement either name. */
public interface ItemCheckListener {
    default void onItemChecked(int position, boolean isItemChecked) {
        onItemSelected(position, isItemChecked);
    }

    default void onItemSelected(int position, boolean isItemChecked) {
    }
}
