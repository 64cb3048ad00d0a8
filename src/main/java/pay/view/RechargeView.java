/*
 * Declares the view of a prepayment screen: the balance, subject rows added as views, pay options,
 * date pickers and a prestore record list with refresh and load-more control. It also declares the
 * view's own requests for prepay subjects, prestore records and prepay info, and openPay to start
 * paying an amount for a chosen subject and room.
 */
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

    void initRefresh();

    void setBalance(float balance);

    void addPrepayRow(View view);

    void showMessage(String message);

    void loadPrepaySubjects(String custId, String queryBeginTime, String queryEndTime);

    void loadPrestoreList(String roomId, String beginDate, String endDate, String subjectCode, String custId, String communityId);

    void openPay(String custId, String roomId, String costId, String subject, double amount);

    void showPayOptions(List<KeyValueBean> subjects);

    void initDatePickers();

    void showPrestoreList(List<Prestore> list);

    void loadPrepayInfo(String roomId, String communityId, String amount);

    void finishRefresh();

    void initSubjectAdapter();

    void resetSubjectRows();

    void loadPayInfo();

    void initPrestoreList();

    void finishRefreshAndLoadMore();

    void autoRefresh();
}
