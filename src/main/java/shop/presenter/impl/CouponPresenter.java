/*
 * Drives a two-tab coupon screen: tab 1 lists drawn coupons, tab 3 lists use records a page at a
 * time. The user and community are read once in the constructor; start initializes the view and
 * calls autoRefresh, while refresh and reloadCurrentTab ask the view to load data for currentTab.
 * The view hands results back through handleCoupons, which totals balances, and handleUseRecords,
 * which shows or appends a page and sets hasMore. Paging state matters only on the use tab:
 * refresh resets page and firstPage, and loadMore advances page.
 */
package shop.presenter.impl;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import shop.presenter.contract.CouponContract;
import shop.view.CouponView;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.CouponBean;
import tw.solvetro.android.bean.EmployBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;

import wx.cust.android.R;

public class CouponPresenter implements CouponContract {
    /**
     * Read once in the constructor; while one of these is null, reloadCurrentTab and loadMore skip
     * the loads that need it.
     */
    private UserBean user = null;
    private CommunityBean community = null;
    /**
     * page starts at 1. firstPage decides whether the next use-record list replaces the shown one or
     * is appended to it.
     */
    private int page = 1;
    /**
     * Starts on the draw tab, but start does not call switchTab, so no tab styling is applied
     * until switchTab runs.
     */
    private int currentTab = 1;
    private boolean firstPage = true;
    /**
     * Only handleUseRecords changes this; refresh does not reset it.
     */
    private boolean hasMore = true;
    private UserModel userModel;
    private CommunityModel communityModel;
    private CouponView view;
    /**
     * switchTab and reloadCurrentTab handle only 1 and 3. Any other value changes no styling and
     * loads nothing, though switchTab still calls autoRefresh.
     */
    public static final int TAB_DRAW = 1;

    public static final int  TAB_USE = 3;

    public CouponPresenter(CouponView view) {
        this.view = view;
        userModel = new UserModelImpl();
        user = userModel.getUser();
        communityModel = new CommunityModelImpl();
        community = communityModel.getCommunity();
    }

    @Override
    public void switchTab(int tabType) {
        // refresh, reloadCurrentTab and loadMore all consult currentTab, so it is stored before
        // autoRefresh.
        currentTab = tabType;
        switch (tabType) {
            case TAB_DRAW:
                view.setDrawBackground(R.drawable.btn_aika_left_select);
                view.setDrawTextColor(R.color.white);
                view.setUseBackground(R.drawable.btn_aika_right_unselect);
                view.setUseTextColor(R.color.black);
                break;
            case TAB_USE:
                view.setDrawBackground(R.drawable.btn_aika_left_unselect);
                view.setDrawTextColor(R.color.black);
                view.setUseBackground(R.drawable.btn_aika_right_select);
                view.setUseTextColor(R.color.white);
                break;
        }
        view.autoRefresh();
    }

    @Override
    public void start() {
        view.initView();
        view.autoRefresh();
    }

    @Override
    public boolean hasMore() {
        // The message and finishRefreshAndLoadMore run only when no further page exists.
        if (!hasMore) {
            view.showMsg("到底了！");
            view.finishRefreshAndLoadMore();
        }
        return hasMore;
    }

    @Override
    public void handleCoupons(List<CouponBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // A null list counts as empty and totals 0. Each balance string is parsed, so balances "5"
        // and "2.5" total 7.5; a non-numeric balance throws NumberFormatException and nothing is
        // shown.
        double coupon = 0;
        for (CouponBean b : list) {
            coupon += Double.parseDouble(b.getBalance());
        }
        view.setSumCoupon(coupon);
        view.showCoupons(list);
    }

    @Override
    public void handleUseRecords(List<EmployBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // fewer than a full page (10) means there is nothing more to load
        if (list.size() < 10) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        // The first batch after construction or a use-tab refresh replaces the list; later batches
        // are appended.
        if (firstPage) {
            firstPage = false;
            view.showUseRecords(list);
        } else {
            view.appendUseRecords(list);
        }
    }

    @Override
    public void refresh() {
        // Only the use tab is paged, so only it goes back to page 1 and marks the next result as a
        // replacement.
        if (currentTab == TAB_USE) {
            page = 1;
            firstPage = true;
        }
        reloadCurrentTab();
    }

    @Override
    public void reloadCurrentTab() {
        switch (currentTab) {
            case TAB_DRAW:
                if (user != null && community != null) {
                    view.loadDrawCoupons(user.getId(), community.getCorpID());
                }
                break;
            case TAB_USE:
                if (user != null) {
                    view.loadUseRecords(user.getId(), page);
                }
                break;
        }
    }

    @Override
    public void loadMore() {
        Log.e("status",""+currentTab);
        // On the draw tab, loadMore requests nothing and only calls finishRefreshAndLoadMore.
        if (currentTab == TAB_USE) {
            // page grows before the request, so after a refresh two loadMore calls ask for pages 2
            // and 3.
            page++;
            if (user != null) {
                view.loadUseRecords(user.getId(), page);
            }
        } else {
            view.finishRefreshAndLoadMore();
        }
    }
}
