/*
 * Declares the coupon screen presenter, implemented by CouponPresenter: tab switching, refresh and
 * paging, and handling loaded coupons and use records.
 */
package shop.presenter.contract;

import java.util.List;

import tw.solvetro.android.bean.CouponBean;
import tw.solvetro.android.bean.EmployBean;

public interface CouponContract {

    void switchTab(int tabType);

    void start();

    void handleCoupons(List<CouponBean> list);

    boolean hasMore();

    void reloadCurrentTab();

    void loadMore();

    void refresh();

    void handleUseRecords(List<EmployBean> list);
}
