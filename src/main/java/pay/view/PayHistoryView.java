/*
 * Declares the view side of a payment history screen: loading, empty and retry states, messages, a
 * list of history records and one record's details.
 */
package pay.view;

import java.util.List;

import tw.solvetro.android.bean.PayMentHistoryBean;

/**
 * 交易记录
 *
 */

public interface PayHistoryView{

    void showLoading();

    void showMessage(String message);

    void showHistoryInfo(String orderId, String orderDate, String amount, String shopCode, String curDate);

    void showHistoryList(List<PayMentHistoryBean> list);

    void hideLoading();

    void showEmpty();

    void showRetry();
}
