/*
 * Confirms a shop order before payment, showing the delivery address, a remark field, an optional
 * coupon and the amount due, then opens PayActivity with the order details. A ShopPayPresenter
 * parses the launching intent and drives the screen through the ShopPayView methods. It can fetch
 * the default address through getDefaultShopAddress, and it opens the address manager with request
 * code 7, whose result is forwarded in onActivityResult. The activity keeps payMode and payAmount
 * itself: the select image asks the presenter to switch mode and gets the new mode back in
 * setSelectImage, initTv and setTvAmount recompute the amount, and the pay button sends the
 * remark, amount, coupon-row visibility and mode to submitOrder.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiUrls;

import callback.HttpCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import shop.presenter.contract.ShopPayContract;

import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import shop.presenter.impl.ShopPayPresenter;

import shop.view.ShopPayView;

import title.TitlePresenter;

import titleimpl.TitlePresenterImpl;

import tw.solvetro.android.bean.ShopAddressBean;
import tw.solvetro.android.ui.PayMent.PayActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

@ContentView(R.layout.layout_shop_make_order)
public class MakeOrderActivity extends BaseActivity implements ShopPayView {

    private TitlePresenter titleBar;
    private ShopPayContract presenter;

    @ViewInject(R.id.ll_address_info)
    private LinearLayoutCompat addressInfoLayout;

    @ViewInject(R.id.tv_username)
    private AppCompatTextView usernameText;

    @ViewInject(R.id.tv_phone)
    private AppCompatTextView phoneText;

    @ViewInject(R.id.tv_address)
    private AppCompatTextView addressText;

    @ViewInject(R.id.et_remark)
    private AppCompatEditText remarkEdit;

    @ViewInject(R.id.btn_address_manager)
    private AppCompatButton addressManagerButton;

    @ViewInject(R.id.im_select)
    private ImageView selectImage;

    @ViewInject(R.id.tv_coupon)
    private TextView couponText;

    @ViewInject(R.id.btn_to_pay)
    private AppCompatButton payButton;

    @ViewInject(R.id.rl_coupon)
    private RelativeLayout couponLayout;

    /**
     * Static, so one value is shared by every instance and lasts beyond this activity. It is set
     * only by initTv, from couponUsable.
     */
    public static boolean isCoupon;

    /**
     * Mode 1 is the one in which setTvAmount subtracts the coupon.
     */
    private int payMode = 1;
    /**
     * Stays 0.0 until initTv or setTvAmount runs. This is the value sent on submit.
     */
    private double payAmount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        titleBar = new TitlePresenterImpl(this);
        titleBar.setStyle(1);
        titleBar.showBack(true);
        titleBar.showTitle(true, getString(R.string.shop_confirm_order));
        presenter = new ShopPayPresenter(this);
        presenter.parseIntent(getIntent());
    }

    @Event({R.id.iv_back, R.id.btn_to_pay, R.id.btn_address_manager, R.id.im_select,R.id.ll_address_info})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_to_pay:
                // The coupon row's visibility goes as a View constant. After initTv it is GONE
                // when the coupon can't be used and VISIBLE when it can.
                presenter.submitOrder(remarkEdit.getText().toString(),payAmount,couponLayout.getVisibility(),payMode);
                break;
            case R.id.ll_address_info:
            case R.id.btn_address_manager:
                presenter.chooseAddress();
                break;
            case R.id.im_select:
                // The current mode is passed, and the new mode comes back through setSelectImage.
                presenter.switchPayType(payMode);
                break;
        }
    }

    @Override
    public void toAddressManager() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, ShopAddressManager.class);
        // Request code 7 comes back through onActivityResult, which hands every result to the
        // presenter unfiltered.
        startActivityForResult(intent, 7);
    }

    @Override
    public void setTvUserNameText(String text) {
        usernameText.setText(text);
    }

    @Override
    public void setTvPhoneText(String text) {
        phoneText.setText(text);
    }

    @Override
    public void setTvShopAddressText(String text) {
        addressText.setText(text);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void toPay(String goods, double amount,String subject,String bussId,String remark, String userName, String address, String mobile,double balance,boolean isVisible,int corpId) {

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, PayActivity.class);
        // IsShop marks this as a shop payment. Amount stays a double, while Balance is sent as a
        // String, e.g. 12.0 becomes "12.0".
        intent.putExtra("IsShop", true);
        intent.putExtra("Goods",goods);
        intent.putExtra("Amount", amount);
        intent.putExtra("BussId", bussId);
        intent.putExtra("Subject",subject);
        intent.putExtra("Remark", remark);
        intent.putExtra("UserName", userName);
        intent.putExtra("Address", address);
        intent.putExtra("Mobile", mobile);
        intent.putExtra("Balance", String.valueOf(balance));
        intent.putExtra("IsVisible",isVisible);
        intent.putExtra("CorpId", corpId);
        startActivity(intent);
        // This screen is closed once PayActivity is started, so going back from payment does not
        // return here.
        finish();
    }

    @Override
    public void getDefaultShopAddress(String userId) {
        cancelable = x.http().get(ApiUrls.getInstance().defaultShopAddressUrl(userId),addressCallback);
    }

    /**
     * Parses a JSON array of ShopAddressBean. On failure null reaches the presenter before the
     * toast, and there is no doFinish work here.
     */
    HttpCallback<String> addressCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            MakeOrderActivity.this.presenter.handleAddressList(new Gson().fromJson(s,new TypeToken<List<ShopAddressBean>>(){}.getType()));
        }

        @Override
        protected void doFailure(String s) {
            super.doFailure(s);
            MakeOrderActivity.this.presenter.handleAddressList(null);
            MakeOrderActivity.this.showMsg(s);
        }
    };

    @Override
    public void setBtnAddressManagerText(String text) {
        addressManagerButton.setText(text);
    }

    @Override
    public void setSelectImage(int drawableRes,int payMode) {
        // The mode is stored before the image changes, so the next setTvAmount uses the new mode.
        this.payMode = payMode;
        selectImage.setImageDrawable(ContextCompat.getDrawable(MakeOrderActivity.this,drawableRes));
    }

    @Override
    public void initTv(double sumCoupon, double userCoupon, boolean couponUsable) {
        // When couponUsable is false only the row is hidden and payMode keeps its value. When it
        // is true, payMode is forced back to 1.
        MakeOrderActivity.isCoupon = couponUsable;
        if(!couponUsable){
            couponLayout.setVisibility(View.GONE);
        }else{
            payMode = 1;
            couponLayout.setVisibility(View.VISIBLE);
        }

        String couponLabel = "优惠券可抵扣 ￥" + userCoupon;
        SpannableStringBuilder style=new SpannableStringBuilder(couponLabel);
        // Index 6 is the space after the six-character prefix, so the space, "￥" and the amount
        // are colored, e.g. "优惠券可抵扣 ￥5.0" for userCoupon 5.0.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MakeOrderActivity.this, R.color.selectWarn)),6,couponLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        couponText.setText(style);//设置颜色

        // Rounds to two places through String.format, e.g. 100 - 12.5 gives "87.50", which parses
        // to 87.5 (the format's locale keeps the point that Double.valueOf reads).
        payAmount = Double.valueOf(String.format(Locale.US, "%.2f",sumCoupon - userCoupon));

        // The parsed double is printed, not the formatted string, so 87.50 displays as "87.5".
        payButton.setText("确认订单 ￥" + payAmount);
    }

    @Override
    public void setTvAmount(double sumCoupon,double userCoupon) {
        Log.e("查看whether",""+payMode);
        // With sumCoupon 100 and userCoupon 12.5, mode 1 gives 87.5 and any other mode gives
        // 100.0. The subtraction has no lower bound here, so 10 - 12.5 gives -2.5.
        if(payMode == 1) {
            payAmount = Double.valueOf(String.format(Locale.US, "%.2f",sumCoupon - userCoupon));
        }else {
            payAmount = sumCoupon;
        }
        payButton.setText("确认订单 ￥" + payAmount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to the presenter after the superclass
        // call.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
