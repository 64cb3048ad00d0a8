/*
 * Gives a ViewPager a fixed, ordered list of fragments: page i is fragments.get(i) and the page
 * count is the list size. Because FragmentPagerAdapter identifies pages by position, the list's
 * order decides which fragment each tab shows.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 主界面的四个页面, 按列表顺序排列。
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    /**
     * pager 是显示这些页面的 ViewPager; 翻页由主界面的标签控制, 这里不需要它。
     */
    public MainPagerAdapter(FragmentManager fm, ViewPager pager, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
