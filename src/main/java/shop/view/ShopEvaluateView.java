/*
 * Declares what the order evaluation screen must offer: showing the order's items, sending the
 * encoded evaluation, showing messages and closing.
 */
package shop.view;

import java.util.List;

import tw.solvetro.android.bean.ShopOrderItemBean;

public interface ShopEvaluateView {
    void showMsg(String msg);
    void exit();
    void initItemView(List<ShopOrderItemBean> items);
    /** data is "code:text:score" per item, joined by ",". */
    void sendEval(String data);
}
