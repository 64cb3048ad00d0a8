/*
 * Prepayment screen that serves as the RechargeView driven by a PrepayPresenterImpl. The presenter
 * calls into this view to set up widgets and start asynchronous xUtils GET requests. Each
 * request's HttpCallback parses the JSON and hands the result back to the presenter. Three lists
 * travel this way: prepay subjects for the spinner through subjectTypeCallback, prepay info rows
 * through expenseCallback, and prestore history for the RecyclerView through prestoreCallback.
 * payInfoCallback passes the fetched pay info, the selected subject and the typed amount to
 * presenter.toPay. openPay starts PayActivity with the payment extras. A receiver registered in
 * onCreate calls presenter.refresh on each notify broadcast until onDestroy.
 */
package app.advance.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapter.KeyValueAdapter;
import app.adapter.PrestoreAdapter;

import api.ApiUrls;
import callback.HttpCallback;
import pay.presenter.PrepayPresenter;
import pay.presenter.impl.PrepayPresenterImpl;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pay.view.RechargeView;

import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.Prestore;
import tw.solvetro.android.ui.PayMent.PayActivity;
import tw.solvetro.android.ui.PayMent.PayMentActivity;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.DatePickDialogView;

import wx.cust.android.R;

@ContentView(R.layout.fragment_current_advance_payment)
public class  AdvancePaymentFragment extends BaseFragment implements RechargeView {

    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.spinner_prec_subject)
    private Spinner subjectSpinner;
    @ViewInject(R.id.et_prec_amount)
    private AppCompatEditText prepayAmountEdit;
    @ViewInject(R.id.ll_list)
    private LinearLayoutCompat listLayout;
    @ViewInject(R.id.et_begindate)
    private AppCompatEditText beginDateEdit;
    @ViewInject(R.id.et_enddate)
    private AppCompatEditText endDateEdit;
    @ViewInject(R.id.tv_prepay)
    private TextView prepayText;



    /**
     * Feeds the subject spinner; it is created in initSubjectAdapter and filled in showPayOptions,
     * so showPayOptions needs initSubjectAdapter to have run first.
     */
    private KeyValueAdapter subjectAdapter;

    /**
     * Registered on the application context in onCreate and unregistered from that same context in
     * onDestroy; unregisterReceiver throws if it is called with a receiver not registered on that
     * context.
     */
    private NotifyReceiver receiver;
    private PrepayPresenter presenter;
    /**
     * custId and commId are read from the hosting PayMentActivity in loadPayInfo, so the fragment
     * must be hosted by that activity for the cast to succeed.
     */
    private String custId;
    private String commId;
    private String subjectId;
    @ViewInject(R.id.tv_sum)
    private TextView sumText;
    @ViewInject(R.id.rv_view)
    private RecyclerView recyclerView;
    private PrestoreAdapter prestoreAdapter;
    /**
     * Last value passed to setBalance; tv_sum shows it as float text plus the unit, for example
     * 12.5f becomes "12.5元".
     */
    private float amount;
    /**
     * Raw response body of the pay-info request, handed unchanged to presenter.toPay.
     */
    private String payInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new NotifyReceiver();
        // The receiver listens on the application context for the custom NOTIFY_DATA action, so it
        // does not depend on the fragment's view being alive.
        getContext().getApplicationContext().registerReceiver(receiver, new IntentFilter("tw.solvetro.android.NOTIFY_DATA"));
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the @ContentView layout and fills every @ViewInject field in one call.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle arguments) {
        // The presenter is built around this view before init, because every click, refresh and
        // HTTP callback below dereferences presenter.
        presenter = new PrepayPresenterImpl(this);
        presenter.init();

    }

    /**
     * Bound by xUtils to three ids. btn_prec_pay queries the prestore list with the selected
     * subject and the raw date texts. tv_prepay starts prepayment. tv_cancel falls to the default
     * branch and does nothing here.
     */
    @Event({R.id.btn_prec_pay, R.id.tv_prepay, R.id.tv_cancel})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_prec_pay:
                // The cast relies on the spinner's adapter being the KeyValueAdapter attached in
                // showPayOptions; before an adapter is set, getSelectedItem returns null.
                presenter.queryPrestore((KeyValueBean) subjectSpinner.getSelectedItem(), beginDateEdit.getText().toString(), endDateEdit.getText().toString());
                break;
            case R.id.tv_prepay:
                presenter.prepay();
                break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh repeats the btn_prec_pay query, so both reload from the current spinner
     * choice and date fields.
     */
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            presenter.queryPrestore((KeyValueBean) subjectSpinner.getSelectedItem(), beginDateEdit.getText().toString(), endDateEdit.getText().toString());
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };


    @Override
    public void initRefresh() {
        refreshLayout.setSunStyle(true);
        refreshLayout.setMaterialRefreshListener(refreshListener);
    }

    @Override
    public void initDatePickers() {
        beginDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click opens a new picker that writes the chosen date into the field using
                // this pattern; the text is later sent to queryPrestore as-is, without parsing.
                new DatePickDialogView(getActivity()).dateTimePickDialog(beginDateEdit, true, false, "yyyy年M月dd日").show();
            }
        });
        endDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickDialogView(getActivity()).dateTimePickDialog(endDateEdit, true, false, "yyyy年M月dd日").show();
            }
        });
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }


    @Override
    public void openPay(String CustID, String RoomID,String CostID, String Subject,double Amount) {

        Intent intent = new Intent();
        intent.setClass(AdvancePaymentFragment.this.getActivity(), PayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Amount", Amount);
        intent.putExtra("RoomID", RoomID);
        intent.putExtra("CostID", CostID);
        intent.putExtra("FeesID", "");
        intent.putExtra("CustID", CustID);
        intent.putExtra("Subject", Subject);
        startActivity(intent);
    }
    @Override
    public void initSubjectAdapter() {
        // Only creates the adapter; it stays detached from the spinner until showPayOptions
        // attaches it.
        subjectAdapter = new KeyValueAdapter(getContext());
    }


    @Override
    public void loadPrepaySubjects(String custId, String queryBeginTime, String queryEndTime) {
        // Starts an asynchronous GET whose response reaches subjectTypeCallback; the returned
        // handle overwrites the inherited cancelable field, as every request method here does, so
        // that field holds only the latest request.
        cancelable = x.http().get(ApiUrls.getInstance().getPrepaySubjects(custId, queryBeginTime, queryEndTime), subjectTypeCallback);
    }

    @Override
    public void showPayOptions(List<KeyValueBean> chargeList) {
        // The list is set on the adapter before the adapter is attached, so the spinner reads the
        // new items when it is attached.
        subjectAdapter.setList(chargeList);
        subjectSpinner.setAdapter(subjectAdapter);
    }

    @Override
    public void addPrepayRow(View view) {
        // Rows are appended after whatever is already in the layout, so resetSubjectRows must run
        // first or old rows stay above the new ones.
        listLayout.addView(view);
    }

    @Override
    public void resetSubjectRows() {
        listLayout.removeAllViews();
        // After clearing, the include_prec_subject layout is added again, so the list always
        // starts with that row.
        listLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.include_prec_subject, null));
    }

    @Override
    public void loadPayInfo() {
        // Both ids come from the hosting activity; the cast throws ClassCastException if the host
        // is not a PayMentActivity.
        custId = ((PayMentActivity) getActivity()).getCustid();
        commId = ((PayMentActivity) getActivity()).getCommid();
        cancelable = x.http().get(ApiUrls.getInstance().getPayInfo(custId, commId), payInfoCallback);
    }


    @Override
    public void loadPrestoreList(String roomId, String beginDate, String endDate, String subjectCode, String custId, String communityId) {
        // Shows a progress dialog that prestoreCallback closes in its doFinish.
        ProgressDialogUtils.getInstance(getContext()).show("加载中...");
        cancelable = x.http().get(ApiUrls.getInstance().getPrestoreList(roomId, beginDate, endDate, subjectCode, custId, communityId), prestoreCallback);
    }

    @Override
    public void setBalance(float balance) {
        // Storing the balance also hides the subject rows, so the balance text takes their place;
        // for example, 30.0f is shown as "30.0元".
        amount = balance;
        listLayout.setVisibility(View.GONE);
        sumText.setText(amount + "元");
    }

    @Override
    public void initPrestoreList() {
        prestoreAdapter = new PrestoreAdapter(getContext());
        // A LinearLayoutManager built from just a context lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(prestoreAdapter);

    }

    @Override
    public void showPrestoreList(List<Prestore> prestores) {
        prestoreAdapter.setPrestores(prestores);

    }

    @Override
    public void finishRefreshAndLoadMore() {
        // Ends both the pull-to-refresh and the load-more animations; prestoreCallback calls this
        // after each prestore request.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
    }

    @Override
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void loadPrepayInfo(String roomId, String communityId, String amount) {
        // amount arrives as a String and goes into the URL exactly as the caller formatted it; the
        // response goes to expenseCallback.
        cancelable = x.http().get(ApiUrls.getInstance().getPrepayInfo(roomId, communityId, amount), expenseCallback);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.ToastShow(getActivity(), msg);
    }


    /**
     * On success the parsed subject list goes to the presenter; on failure the presenter gets
     * null, so setPrepaySubjects has to handle null.
     */
    HttpCallback<String> subjectTypeCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            Log.e("查看预缴费项", result);
            // A TypeToken is needed because Gson cannot learn the List's element type from
            // List.class; without it, the items would come back as maps instead of KeyValueBean.
            List<KeyValueBean> dataList = new Gson().fromJson(result, new TypeToken<List<KeyValueBean>>() {
            }.getType());

            presenter.setPrepaySubjects(dataList);

        }


        @Override
        protected void doFailure(String result) {
            super.doFailure(result);
            presenter.setPrepaySubjects(null);
        }
    };

    HttpCallback<String> expenseCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            Log.e("查看预缴信息", result);
            Gson gson = new Gson();
            // Old prepay info is cleared before the new list is shown, so repeated loads do not
            // pile up rows.
            presenter.clearPrepayInfo();

            List<KeyValueBean> dataList = gson.fromJson(result, new TypeToken<List<KeyValueBean>>() {
            }.getType());
            presenter.showPrepayInfo(getContext(), dataList);
        }

        @Override
        protected void doFailure(String result) {
            super.doFailure(result);
            // Failure is only logged here; no message is shown to the user.
            Log.e("错误信息", result);

        }

        @Override
        protected void doFinish() {
            super.doFinish();
            presenter.finishLoading();
        }
    };

    HttpCallback<String> payInfoCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            payInfo = result;
            // The amount paid is the one entered in the prepay field, not the balance shown in
            // tv_sum.
            presenter.toPay(subjectSpinner.getSelectedItem(), prepayAmountEdit.getText().toString(), payInfo);
        }

        @Override
        protected void doFailure(String result) {
            super.doFailure(result);
            // The failure text itself is shown as a toast.
            showMessage(result);
        }
    };

    HttpCallback<String> prestoreCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            /*填入清单*/
            List<Prestore> prestoreList = new Gson().fromJson(result, new TypeToken<List<Prestore>>() {
            }.getType());
            // Gson returns null for a JSON body of "null" or an empty body, and that null reaches
            // the presenter unchanged.
            presenter.setPrestoreList(prestoreList);
        }

        @Override
        protected void doFailure(String result) {
            super.doFailure(result);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Closes the dialog opened in loadPrestoreList, then ends the refresh.
            ProgressDialogUtils.getInstance(null).destroy();
            finishRefreshAndLoadMore();

        }
    };

    /**
     * A non-static inner class so it can reach presenter; every broadcast it receives triggers a
     * refresh, whatever its extras.
     */
    class NotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getContext().getApplicationContext().unregisterReceiver(receiver);
        }
    }
}
