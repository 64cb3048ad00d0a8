/*
 * Two callbacks for an adapter: a drag move from one position to another, answered with a boolean,
 * and a swipe dismissal at a position.
 */
package app.helper;

/**
 * An adapter whose items can be dragged to another place or swiped away.
 */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
