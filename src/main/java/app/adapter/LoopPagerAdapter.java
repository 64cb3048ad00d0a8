/*
 * Backs a looping ViewPager by reporting the data size times loopCount pages and mapping each page
 * back to a real item with modulo. Page views come from holders made by the CBViewHolderCreator
 * and are bound with the real item. After each update, finishUpdate moves the attached
 * CBLoopViewPager off its first or last page so the user never reaches an edge. Call setViewPager
 * before the pager first updates, because finishUpdate dereferences it without a null check.
 */
package app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tw.solvetro.android.view.CBLoopViewPager;
import tw.solvetro.android.view.CBViewHolderCreator;
import tw.solvetro.android.view.Holder;

import wx.cust.android.R;

public class LoopPagerAdapter<T> extends PagerAdapter {
    protected CBViewHolderCreator creator;
    private CBLoopViewPager viewPager;
    private boolean loop = true;
    protected List<T> data;
    /**
     * Number of copies of the data while looping. With 4 items and looping on, getCount is 1200.
     */
    private final int loopCount = 300;

    public LoopPagerAdapter(CBViewHolderCreator creator, List<T> data) {
        this.creator = creator;
        this.data = data;
    }

    /**
     * Example: with 4 items, page 9 maps to item 1. Empty data maps every page to 0.
     */
    public int getRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        return position % realCount;
    }

    @Override
    public int getCount() {
        // Turning loop off through setLoop makes the count the real size, and the pager sees the
        // change only after notifyDataSetChanged.
        return loop ? getRealCount() * loopCount : getRealCount();
    }

    public int getRealCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built for every page; no view is reused here.
        View inflaterView = inflateItem(getRealPosition(position), null, container);
        container.addView(inflaterView);
        return inflaterView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Moves the pager off the first or last page so it can keep looping
    @Override
    public void finishUpdate(ViewGroup container) {
        int position = this.viewPager.getCurrentItem();
        // The replacement positions come from the pager, and setCurrentItem runs without smooth
        // scrolling so the jump is not visible.
        if (position == 0) {
            position = this.viewPager.getFristItem();
        } else if (position == this.getCount() - 1) {
            position = this.viewPager.getLastItem();
        }
        try {
            this.viewPager.setCurrentItem(position, false);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own view, so a key matches only that exact view instance.
        return view == object;
    }


    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setViewPager(CBLoopViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public View inflateItem(int position, View view, ViewGroup container) {
        Holder holder;
        if (view == null) {
            holder = (Holder) creator.createHolder();
            view = holder.createView(container.getContext());
            view.setTag(R.id.cb_item_tag, holder);
        } else {
            holder = (Holder) view.getTag(R.id.cb_item_tag);
        }
        // With no data the view is returned unbound, so the page stays empty.
        if (data == null || data.isEmpty())
            return view;
        holder.UpdateUI(container.getContext(), position, data.get(position));
        return view;
    }
}
