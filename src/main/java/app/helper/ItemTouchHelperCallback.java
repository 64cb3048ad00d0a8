/*
 * Carries one call that passes the view holder whose drag should begin.
 */
package app.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a drag should start on a view holder.
 */
public interface ItemTouchHelperCallback {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
