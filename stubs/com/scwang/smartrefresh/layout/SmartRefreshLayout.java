// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (not served): a FrameLayout whose
// downward pull (content at its top) or autoRefresh() starts a refresh, and whose upward pull
// (content at its end) starts a load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int slop;
    private OnRefreshLoadMoreListener listener;
    private boolean refreshing, loading;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh unless one is running. */
    @Override
    public void autoRefresh() {
        // Calls onRefresh at once, where SmartRefreshLayout first animates its header open.
        if (!refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh(this);
        }
    }

    @Override
    public void finishRefresh() {
        // Only clears the flag; SmartRefreshLayout also closes its header.
        refreshing = false;
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && drag(e) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int d = drag(e);
            // A release past the touch slop is enough here, where SmartRefreshLayout needs a pull
            // past the header's trigger height.
            if (d > 0) {
                autoRefresh();
            } else if (d < 0 && !loading && listener != null) {
                loading = true;
                listener.onLoadMore(this);
            }
        }
        return true;
    }

    // 1: 内容在顶部时向下拖；-1: 内容在底部时向上拖；0: 都不是
    private int drag(MotionEvent e) {
        float dy = e.getY() - downY;
        View content = getChildAt(0);
        if (dy > slop && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        return dy < -slop && (content == null || !content.canScrollVertically(1)) ? -1 : 0;
    }
}
