/*
 * Presenter contract for the prepayment screen. It covers setup, the subject list, the prestore
 * query and its reply, the rows of prepay info, and the payment step, which checks the chosen
 * subject and the amount before payment opens.
 */
package pay.presenter;

import android.content.Context;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.Prestore;

public interface PrepayPresenter {
    void init();
    /** Query button and pull-to-refresh; subject is null when none is selected. */
    void queryPrestore(KeyValueBean subject, String beginDate, String endDate);
    void prepay();
    /** null on failure. */
    void setPrepaySubjects(List<KeyValueBean> subjects);
    void setPrestoreList(List<Prestore> list);
    void clearPrepayInfo();
    void showPrepayInfo(Context context, List<KeyValueBean> list);
    void finishLoading();
    /** amountText is the entered prepay amount; payInfo is the raw pay-info body. */
    void toPay(Object selectedItem, String amountText, String payInfo);
    void refresh();
}
