/*
 * Two calls bracket a drag: onItemSelected when pick-up starts and onItemClear on release.
 */
package app.helper;

/**
 * A view holder told when its item is picked up for dragging and when it is let go.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
