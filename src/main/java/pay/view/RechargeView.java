package pay.view;

import android.view.View;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.Prestore;

/**
 * 预充值
 *
 */

public interface RechargeView{

    void showLoading();

    void setBalance(float balance);

    void showPayView(View view);

    void showMessage(String message);

    void showOrderInfo(String orderId, String curDate, String amount);

    void showPayInfo(String orderId, String orderDate, String curDate, String shopCode, String amount, String payTypeName);

    /**
     * Parameter order differs from showPayInfo: shopCode comes before curDate here. Every
     * parameter but amount is a String, so a swap still compiles.
     */
    void showPayDetail(String orderId, String orderDate, String shopCode, String curDate, double amount);

    void showPayOptions(List<KeyValueBean> payTypes);

    void hideLoading();

    void showPrestoreList(List<Prestore> list);

    void showRechargeResult(String curDate, String amount, String shopCode);

    void clearInput();

    void showEmpty();

    void showRetry();

    void goBack();

    void showSuccess();

    void showFailure();

    void resetList();
}
