/*
 * Drives the prepayment screen through RechargeView. init prepares the widgets and asks for the
 * subjects of the stored user, and setPrepaySubjects fills the choices. queryPrestore checks the
 * subject, the dates, the user and the community before requesting records. setPrestoreList shows
 * those records and sums them as the balance. prepay only fetches the pay info; toPay then checks
 * the subject and the amount, parses the reply and opens payment with its customer and room.
 */
package pay.presenter.impl;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import pay.presenter.PrepayPresenter;
import pay.view.RechargeView;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.Prestore;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

/**
 * Prepayment: subject list, prestore query for a date range, and the hand-over to PayActivity.
 * The customer is the stored user and the community the stored one; the room is left empty
 * (all rooms of the customer).
 */
public class PrepayPresenterImpl implements PrepayPresenter {
    /** The pay-info reply. */
    private static class PayInfo {
        /**
         * Names match the reply's JSON keys for Gson. Only CustID is required; RoomID is passed on
         * as it is, null included.
         */
        String CustID;
        String RoomID;
    }

    private RechargeView view;
    private UserModel userModel;
    private CommunityModel communityModel;

    public PrepayPresenterImpl(RechargeView view) {
        this.view = view;
        userModel = new UserModelImpl();
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void init() {
        view.initRefresh();
        view.initDatePickers();
        view.initSubjectAdapter();      // before showPayOptions
        view.initPrestoreList();        // before showPrestoreList
        // Starts with no prepay rows.
        view.resetSubjectRows();
        UserBean user = userModel.getUser();
        // With no stored user nothing is requested, so the subject choices stay empty.
        if (user == null) {
            view.showMessage("请先登录");
        } else {
            view.loadPrepaySubjects(user.getId(), "", "");
        }
    }

    /**
     * Also the pull-to-refresh handler: when no request is sent, the refresh is ended here. It
     * must never call autoRefresh, which would pull again.
     */
    @Override
    public void queryPrestore(KeyValueBean subject, String beginDate, String endDate) {
        UserBean user = userModel.getUser();
        CommunityBean community = communityModel.getCommunity();
        // The checks run in order and report only the first problem. Each failing branch ends the
        // refresh itself because no request follows.
        if (subject == null) {
            view.showMessage("请选择预缴科目");
            view.finishRefreshAndLoadMore();
        } else if (BaseUtils.isEmpty(beginDate) || BaseUtils.isEmpty(endDate)) {
            view.showMessage("请选择开始和结束日期");
            view.finishRefreshAndLoadMore();
        } else if (user == null || community == null) {
            view.showMessage("请先登录并选择小区");
            view.finishRefreshAndLoadMore();
        } else {
            view.loadPrestoreList("", beginDate, endDate, subject.getKey(), user.getId(), community.getId());
        }
    }

    /** The entered amount is checked in toPay, once the pay info has come. */
    @Override
    public void prepay() {
        view.loadPayInfo();
    }

    @Override
    public void setPrepaySubjects(List<KeyValueBean> subjects) {
        if (subjects == null || subjects.isEmpty()) {
            view.showMessage("暂无预缴科目");
            // Null is replaced by an empty list, so showPayOptions always gets a list.
            subjects = new ArrayList<>();
        }
        view.showPayOptions(subjects);
    }

    @Override
    public void setPrestoreList(List<Prestore> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        view.showPrestoreList(list);
        // The balance is the plain sum of the amounts; for example, 100.5 and -20 give 80.5. It is
        // narrowed to float at the end.
        double balance = 0;
        for (Prestore p : list) {
            balance += p.getAmount();
        }
        view.setBalance((float) balance);
    }

    @Override
    public void clearPrepayInfo() {
        view.resetSubjectRows();
    }

    @Override
    public void showPrepayInfo(Context context, List<KeyValueBean> list) {
        // Null adds nothing and leaves the existing rows; clearPrepayInfo removes them.
        if (list == null) {
            return;
        }
        for (KeyValueBean item : list) {
            TextView row = new TextView(context);
            row.setText(item.getKey() + "：" + item.getValue());
            view.addPrepayRow(row);
        }
    }

    @Override
    public void finishLoading() {
        view.finishRefresh();
    }

    @Override
    public void toPay(Object selectedItem, String amountText, String payInfo) {
        // Also rejects null, because instanceof is false for null.
        if (!(selectedItem instanceof KeyValueBean)) {
            view.showMessage("请选择预缴科目");
            return;
        }
        double amount;
        try {
            // Text that is not a number, such as "abc", counts as 0 and fails the check below. "
            // 50 " is trimmed and parsed as 50.0.
            amount = Double.parseDouble(amountText.trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Both zero and negative amounts are rejected.
        if (amount <= 0) {
            view.showMessage("预缴金额错误");
            return;
        }
        PayInfo info = null;
        try {
            info = new Gson().fromJson(payInfo, PayInfo.class);
        } catch (JsonSyntaxException e) {
            // 按无缴费信息处理
        }
        // A null CustID means the reply had no customer, for example an empty or error body.
        if (info == null || info.CustID == null) {
            view.showMessage("缴费信息错误");
            return;
        }
        KeyValueBean subject = (KeyValueBean) selectedItem;
        view.openPay(info.CustID, info.RoomID, subject.getKey(), subject.getValue(), amount);
    }

    @Override
    public void refresh() {
        // Starts a pull through the refresh layout. Its handler is queryPrestore, which is why
        // queryPrestore must never call this.
        view.autoRefresh();
    }
}
