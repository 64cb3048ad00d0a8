/*
 * Draws the theme's list divider between RecyclerView items and reserves room for it. The
 * constructor reads the divider from android.R.attr.listDivider. getItemOffsets asks getSpanCount,
 * isLastRow and isLastColumn where an item sits in a grid, then leaves space to its right, below
 * it, or both. onDraw then paints a strip under and a strip to the right of every attached child.
 * For layout managers other than the two grid kinds, spanCount stays -1, both checks return false,
 * and every item gets both offsets.
 */
package app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * A one-attribute array, so the divider is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // Hands the TypedArray back to the system; the drawable already read from it stays in use.
        styledAttributes.recycle();
    }

    // 绘制每个子项下方和右侧的分割线
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both loops cover every attached child, independent of which offsets getItemOffsets
        // reserved.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // Draws a horizontal strip under each child. It reaches past the right margin by the
        // divider width so the corner where it meets the vertical strip is filled. E.g. a child
        // from 0 to 100 with no margins and a 2 px divider gets a strip from 0 to 102.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            // Starts just below the bottom margin, inside the gap getItemOffsets reserves under
            // the item.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Draws a vertical strip at the right of each child, as tall as the child plus its top and
        // bottom margins and as wide as the divider.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    // 判断当前item是否在最后一列
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Counts one span per item, so with 3 spans positions 2, 5 and 8 are in the rightmost
            // column.
            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // The same one-span-per-item rule as the plain grid, since a vertical staggered
                // grid lays spans out as columns.
                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // In a horizontal staggered grid each column holds spanCount items. The last
                // column starts at the last multiple of spanCount below the count. E.g. 10 items
                // and 3 spans give 9, so only position 9 matches; 9 items give 6.
                childCount = (childCount - 1) / spanCount * spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    // 判断当前item是否在最后一排
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The last row starts at the last multiple of spanCount below the count; positions at
            // or past it fall in it. E.g. 10 items and 3 spans give 9, so only position 9 counts
            // as the last row; 9 items give 6, so positions 6 to 8 do.
            childCount = (childCount - 1) / spanCount * spanCount;
            if (pos >= childCount)// 如果是最后一排，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = (childCount - 1) / spanCount * spanCount;
                if (pos >= childCount)// 如果是最后一排，则不需要绘制底部
                    return true;
            } else {
                // In a horizontal staggered grid the spans are rows, so with 3 spans positions 2,
                // 5 and 8 lie in the bottom row.
                if ((pos + 1) % spanCount == 0) {// 如果是最后一排，则不需要绘制底部
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spanCount = getSpanCount(parent);
        // The adapter's item count, not the attached child count, decides the last row and column,
        // so positions refer to the whole data set.
        int itemCount = parent.getAdapter().getItemCount();
        if (isLastRow(parent, parent.getChildAdapterPosition(view),
                spanCount, itemCount))// 如果是最后一行，则不需要绘制底部
        {
            // The last-row check wins, so an item in both the last row and the last column still
            // gets a right offset. E.g. with 9 items in 3 spans, position 8 gets divider width on
            // the right and nothing below.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, parent.getChildAdapterPosition(view),
                spanCount, itemCount))// 如果是最后一列，则不需要绘制右边
        {
            // Last column but not last row: space below only.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // Every other item reserves divider space on both its right and bottom edges.
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }
    }
}
