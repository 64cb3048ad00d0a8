package shop.view;

import java.util.List;

import tw.solvetro.android.bean.CouponBean;
import tw.solvetro.android.bean.EmployBean;

/**
 * Coupons: the "draw" tab lists the user's coupons, the "use" tab the paged records of their use.
 * onRefresh() starts the list's auto refresh; amout() ends refresh and load-more.
 */
public interface CouponView {
    void setDrawBackgrund(int drawableRes);
    void setDrawtvColor(int colorRes);
    void setUseBackgrund(int drawableRes);
    void setUsertvColor(int colorRes);
    void initView();
    void onRefresh();
    void getDrawAsk(String userId, int corpId);
    void getUseAsk(String userId, int page);
    void getCouponList(List<CouponBean> list);
    void getUserList(List<EmployBean> list);
    void getAddUserList(List<EmployBean> list);
    void setSumCoupon(double sum);
    void amout();
    void showMsg(String msg);
}
