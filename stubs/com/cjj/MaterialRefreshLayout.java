// Stand-in for com.cjj.MaterialRefreshLayout of the MaterialRefreshLayout library (not served):
// a FrameLayout whose downward pull (content at its top) or autoRefresh() starts a refresh.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {
    private final int slop;
    private final ProgressBar progress;
    private MaterialRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 刷新指示放在内容之上
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** The sun header is only a look; the stand-in has one look. */
    public void setSunStyle(boolean sunStyle) {
    }

    /** Starts a refresh unless one is running. */
    public void autoRefresh() {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        progress.setVisibility(VISIBLE);
        listener.onRefresh(this);
    }

    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        progress.setVisibility(GONE);
        if (listener != null) {
            listener.onfinish();
        }
    }

    /** Load-more is never turned on by the app, so this ends whatever refresh is shown. */
    public void finishRefreshLoadMore() {
        finishRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        // Only downward pulls start anything in this stub, whereas the library also offers an
        // upward pull that loads more when enabled.
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && pulled(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && pulled(e)) {
            autoRefresh();
        }
        return true;
    }

    // 向下拖过触摸阈值，且内容已在顶部
    private boolean pulled(MotionEvent e) {
        View content = getChildAt(0);
        return e.getY() - downY > slop && (content == null || !content.canScrollVertically(-1));
    }
}
