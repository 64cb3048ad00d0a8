/*
 * Row wrapper that shifts its content left by offset pixels and slides holder in from the right by
 * the same amount, with offset kept between 0 and holder's width. The constructor inflates the
 * layout that holds holder, and setContentView then adds the row's own view beneath it. Touches
 * pass through onInterceptTouchEvent first, which takes over the gesture only once it becomes a
 * horizontal drag. onTouchEvent then moves offset and, on release, snaps the row open or shut or
 * turns a plain tap into a list item click.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import wx.cust.android.R;

/**
 * 可左滑的列表行: 内容左移后露出右边的删除区 (R.id.holder)。没有滑动的点击交给所在的列表,
 * 当作点了这一行。
 */
public class SliderView extends FrameLayout {
    private View contentView;
    private final View holder;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Offset at touch down, so a new drag continues from wherever the row already was.
     */
    private float startOffset;
    private boolean sliding;
    /**
     * Current slide distance in pixels: 0 is closed and holder.getWidth() is fully open.
     */
    private float offset;

    public SliderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_slider_view, this);
        holder = findViewById(R.id.holder);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentView(View view) {
        contentView = view;
        // Index 0 puts the content first in drawing order, so holder draws over it.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 收起删除区。
     */
    public void shrink() {
        slideTo(0);
    }

    private void slideTo(float value) {
        // Clamps to the holder width: with a width of 200, a value of 250 gives 200 and -30 gives
        // 0.
        offset = Math.max(0, Math.min(value, holder.getWidth()));
        if (contentView != null) {
            contentView.setTranslationX(-offset);
        }
        // Holder sits at width minus offset: 200 when closed (just off the right edge) and 0 when
        // fully open.
        holder.setTranslationX(holder.getWidth() - offset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applies the offset after layout, because holder's width is only known then; before
        // the first layout the width is 0 and offset clamps to 0.
        slideTo(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startOffset = offset;
            sliding = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            // A drag counts only when it passes the touch slop and is more horizontal than
            // vertical, so vertical scrolling stays with the list.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                sliding = true;
                // Once sliding, the parent list stops intercepting, so it cannot take over the
                // gesture and scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning true sends the rest of the gesture to this view's onTouchEvent.
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // DOWN arrives here when no child consumed it, so the same starting state is recorded
            // as in onInterceptTouchEvent.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (!sliding && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (sliding) {
                    // Dragging left grows offset: down at x 300 and now at 220, starting from 0,
                    // gives 80.
                    slideTo(startOffset + downX - ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    // Snaps open past half the holder width and shut otherwise: with a width of
                    // 200, an offset of 120 becomes 200 and 90 becomes 0.
                    slideTo(offset > holder.getWidth() / 2f ? holder.getWidth() : 0);
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (offset > 0) {
                        shrink();
                    } else {
                        clickRow();
                    }
                }
                sliding = false;
                break;
        }
        // Always consumes the event, so MOVE and UP keep arriving after DOWN.
        return true;
    }

    private void clickRow() {
        ViewParent parent = getParent();
        // Clicks are forwarded only when the parent is an AdapterView; any other parent gets
        // nothing.
        if (parent instanceof AdapterView) {
            AdapterView list = (AdapterView) parent;
            int position = list.getPositionForView(this);
            // When the list cannot place this row, it returns INVALID_POSITION and no click is
            // sent.
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
