/*
 * Declares the order list presenter: intent parsing, loading by page number with a load-more step,
 * handling loaded orders, and order click, cancel and typed action callbacks.
 */
package shop.presenter.contract;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.ShopOrderBean;

/**
 * 订单列表接口定义
 *
 */

public interface ShopOrderContract {

    void start();

    void parseIntent(Intent intent);

    void onOrderClick(ShopOrderBean order);

    void onOrderCancel(ShopOrderBean order);

    void onOrderAction(ShopOrderBean order, int actionType);

    void loadPage(int page);

    void onOrdersLoaded(List<ShopOrderBean> list);

    void loadMore();
}
