/*
 * Watches a RecyclerView's touch stream with a GestureDetector and reports the ViewHolder under a
 * single tap or a long press to the subclass's onItemClick or onItemLongClick. Both touch
 * callbacks feed every event to the detector and never claim the stream, so scrolling and the
 * items' own click handlers keep working. The RecyclerView given to the constructor is the one
 * hit-tested, so it must be the view this listener is attached to.
 */
package touch;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells which item of a RecyclerView was tapped or long-pressed.
 */
public abstract class ItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector detector;

    public ItemClickListener(final RecyclerView recyclerView) {
        detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The event coordinates are hit-tested against the children; a tap in a gap
                // between items gives null and is not reported.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemClick(recyclerView.getChildViewHolder(child));
                }
                // The tap is reported as consumed only when it landed on an item.
                return child != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongClick(recyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // 只观察手势，不拦截，子项自己的点击照常
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        detector.onTouchEvent(e);
    }

    /**
     * Nothing to do here: the listener never intercepts, so a child's request to stop interception
     * changes nothing.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
