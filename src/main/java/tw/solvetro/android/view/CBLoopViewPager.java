/*
 * A ViewPager for a looping LoopPagerAdapter. It computes the pages to jump back to near the
 * middle of the adapter's range, and reports taps as data indexes through an ItemClickListener.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.adapter.LoopPagerAdapter;
import callback.ItemClickListener;

/**
 * 轮播用的 ViewPager。getFristItem/getLastItem 是翻到两头时跳回的位置 (数据下标为 0 和最后一条);
 * 点一下 (没有滑动) 时回调真实的数据下标。
 */
public class CBLoopViewPager extends ViewPager {
    private ItemClickListener onItemClickListener;
    private float downX;
    /**
     * The system's distance in pixels below which a finger movement still counts as a tap.
     */
    private final int touchSlop;

    public CBLoopViewPager(Context context) {
        this(context, null);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 中间位置上下标为 0 的一页, 不循环时为 0。
     */
    public int getFristItem() {
        LoopPagerAdapter adapter = (LoopPagerAdapter) getAdapter();
        int realCount = adapter == null ? 0 : adapter.getRealCount();
        if (realCount == 0) {
            return 0;
        }
        int middle = adapter.getCount() / 2;
        // Rounds the middle down to a multiple of the real count. For example, getCount() 300 with
        // 7 items gives middle 150; 150 % 7 = 3, so the result is 147.
        return middle - middle % realCount;
    }

    public int getLastItem() {
        LoopPagerAdapter adapter = (LoopPagerAdapter) getAdapter();
        // Continuing the example above: 147 + 7 - 1 = 153.
        return adapter == null || adapter.getRealCount() == 0 ? 0 : getFristItem() + adapter.getRealCount() - 1;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                LoopPagerAdapter adapter = (LoopPagerAdapter) getAdapter();
                // A tap is a release within touchSlop pixels, horizontally, of the press; vertical
                // movement is not checked. super.onTouchEvent still runs afterwards, so paging
                // works as usual.
                if (onItemClickListener != null && adapter != null && adapter.getRealCount() > 0
                        && Math.abs(ev.getX() - downX) < touchSlop) {
                    onItemClickListener.onItemClick(adapter.getRealPosition(getCurrentItem()));
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
