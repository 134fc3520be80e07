package app.share;

/** A list item was checked or unchecked: adapters call {@link #onItemChecked}. */
public interface ItemCheckListener {
    void onItemChecked(int position, boolean isItemChecked);
}
