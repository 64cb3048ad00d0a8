/*
 * Declares what the coupon screen must offer: colour and background setters for its two tabs, load
 * calls that take the user id with a corp id or a page number, display calls for coupons and use
 * records, a coupon total, and a call that ends refresh and load-more.
 */
package shop.view;

import java.util.List;

import tw.solvetro.android.bean.CouponBean;
import tw.solvetro.android.bean.EmployBean;

/**
 * Coupons: the "draw" tab lists the user's coupons, the "use" tab the paged records of their use.
 */
public interface CouponView {
    void setDrawBackground(int drawableRes);
    void setDrawTextColor(int colorRes);
    void setUseBackground(int drawableRes);
    void setUseTextColor(int colorRes);
    void initView();
    void autoRefresh();
    void loadDrawCoupons(String userId, int corpId);
    void loadUseRecords(String userId, int page);
    void showCoupons(List<CouponBean> list);
    void showUseRecords(List<EmployBean> list);
    void appendUseRecords(List<EmployBean> list);
    void setSumCoupon(double sum);
    void finishRefreshAndLoadMore();
    void showMsg(String msg);
}
