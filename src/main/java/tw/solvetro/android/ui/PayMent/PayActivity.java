/*
 * Shows the subject and amount passed in the Intent. The screen is titled for a shop order or for
 * a prepayment, depending on IsShop.
 */
package tw.solvetro.android.ui.PayMent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 支付: 显示传入的项目和金额. 商城订单 ("IsShop" 为 true, 来自确认订单) 与预存缴费 (来自预存页) 都传
 * "Subject" 和 double 型 "Amount"
 */
@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity {

    @ViewInject(R.id.tv_subject)
    private TextView subjectText;
    @ViewInject(R.id.tv_amount)
    private TextView amountText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TitlePresenter title = new TitlePresenterImpl(this);
        title.setStyle(1);
        title.showBack(true);
        // Without the IsShop extra the screen is treated as a prepayment.
        title.showTitle(true, intent.getBooleanExtra("IsShop", false) ? "订单支付" : "预存缴费");
        subjectText.setText(intent.getStringExtra("Subject"));
        // The amount is formatted to two decimals after the yuan sign, so 12.5 shows ￥12.50. A
        // missing extra falls back to 0 and shows ￥0.00. String.format uses the default locale.
        amountText.setText(String.format("￥%.2f", intent.getDoubleExtra("Amount", 0)));
    }

    @Event(R.id.iv_back)
    private void click(View view) {
        finish();
    }
}
