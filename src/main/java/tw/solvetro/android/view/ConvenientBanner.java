/*
 * Builds the banner in code: a CBLoopViewPager filling the frame and a row of indicator dots near
 * the bottom. setPages installs a LoopPagerAdapter and jumps to its first looping item.
 * setPageIndicator builds one dot per real item, and page changes recolor the dots. A
 * self-reposting Runnable drives auto-turning, and the setters return this so calls can be
 * chained.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.List;

import app.adapter.LoopPagerAdapter;
import callback.ItemClickListener;

/**
 * 广告轮播: 循环的 CBLoopViewPager, 底部一排页码点, 可定时翻页。
 */
public class ConvenientBanner<T> extends FrameLayout {
    private final CBLoopViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private LoopPagerAdapter<T> pagerAdapter;
    /**
     * Remembered so that setPages can rebuild the dots when the data changes after
     * setPageIndicator was called.
     */
    private int[] indicatorIds;
    private long turningTime;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // When turning is false, the task neither moves nor reschedules, which ends the loop
            // even if a post was already queued.
            if (turning) {
                // With one item there is nothing to turn to, but the task still reposts itself, so
                // turning resumes if more data arrives.
                if (pagerAdapter != null && pagerAdapter.getRealCount() > 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                postDelayed(this, turningTime);
            }
        }
    };

    /**
     * Only this two-argument constructor exists, so the banner is created from a layout or with an
     * explicit AttributeSet.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CBLoopViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 8dp in pixels, e.g. 24 at density 3.
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator();
            }
        });
    }

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        pagerAdapter = new LoopPagerAdapter<>(holderCreator, datas);
        pagerAdapter.setViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Passing false skips the animation, so the banner appears already on the first item
        // instead of scrolling to it.
        viewPager.setCurrentItem(viewPager.getFristItem(), false);
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /**
     * ids[0] 为未选中的点, ids[1] 为当前页的点。
     */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicatorLayout.removeAllViews();
        // There are zero dots when no pages are set yet; selectIndicator then returns early, and
        // setPages rebuilds the row later.
        int count = pagerAdapter == null ? 0 : pagerAdapter.getRealCount();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, params);
        }
        selectIndicator();
        return this;
    }

    private void selectIndicator() {
        if (indicatorIds == null || pagerAdapter == null) {
            return;
        }
        // Child index i stands for data index i. For example, with current 2, the third dot gets
        // ids[1] and the others get ids[0].
        int current = pagerAdapter.getRealPosition(viewPager.getCurrentItem());
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        viewPager.setOnItemClickListener(listener);
    }

    /**
     * 每 ms 毫秒翻一页; 重复调用只按新的间隔重新计时。
     */
    public void startTurning(long ms) {
        // Cancels any pending post first, so only one turn task is ever queued. startTurning(3000)
        // moves one page every 3 seconds.
        stopTurning();
        turningTime = ms;
        turning = true;
        postDelayed(turnTask, ms);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /**
     * 翻页滑动用时 ms 毫秒 (替换 ViewPager 的 Scroller)。
     */
    public void setScrollDuration(final int ms) {
        try {
            // Uses reflection on the support ViewPager's private scroller field. If the field is
            // missing, the error is printed and the default duration stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The duration passed in is ignored, so every scroll, including setCurrentItem
                    // and auto-turning, takes ms.
                    super.startScroll(startX, startY, dx, dy, ms);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
