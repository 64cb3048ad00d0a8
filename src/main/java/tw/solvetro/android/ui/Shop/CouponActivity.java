/*
 * Shows a shop user's coupons on two tabs, coupons that can be drawn and records of coupon use, in
 * one ListView whose adapter is swapped on each tab change. A CouponPresenter built with this
 * activity is started in onCreate, and the CouponView methods are how it reaches the screen: tab
 * styling, starting loads, showing lists and the coupon sum. Each load is an xUtils GET whose
 * callback parses the JSON body with Gson into a bean list and hands it to the presenter, or hands
 * it null on failure after a toast. Both callbacks end the refresh and load-more states of the
 * shared SmartRefreshLayout, and both store their request in the inherited cancelable field.
 */
package tw.solvetro.android.ui.Shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CouponAdapter;
import app.adapter.CouponUseAdapter;

import api.ApiUrls;

import callback.HttpCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import shop.presenter.contract.CouponContract;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import shop.presenter.impl.CouponPresenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import shop.view.CouponView;

import title.TitlePresenter;

import titleimpl.TitlePresenterImpl;

import tw.solvetro.android.bean.CouponBean;
import tw.solvetro.android.bean.EmployBean;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * @desc 优惠券  领取优惠券和使用优惠券
 */
@ContentView(R.layout.activity_coupon)
public class CouponActivity extends BaseActivity implements CouponView {

    /**
     * Created in initData. Every tab click, refresh, load-more and network callback goes through
     * it, so it must exist before any of those run.
     */
    private CouponContract presenter;
    private TitlePresenter titleBar;

    /**
     * Clicking this tab asks the presenter for TAB_DRAW. Its look is set only through
     * setDrawBackground and setDrawTextColor.
     */
    @ViewInject(R.id.tv_draw)
    private TextView drawTab;

    @ViewInject(R.id.tv_use)
    private TextView useTab;

    /**
     * A single refresh layout serves both tabs. Its listener is attached in initView, not in
     * onCreate.
     */
    @ViewInject(R.id.my_refresh)
    private SmartRefreshLayout refreshLayout;

    /**
     * Both tabs share this list. showCoupons and showUseRecords replace its adapter instead of
     * keeping two lists.
     */
    @ViewInject(R.id.coupon_view)
    private ListView couponList;

    /**
     * Filled by setSumCoupon through String.valueOf, so 12.5 shows as "12.5" and 10 shows as
     * "10.0".
     */
    @ViewInject(R.id.tv_sum)
    private TextView sumText;

    /**
     * @desc 优惠券适配 领取
     */
    private CouponAdapter couponAdapter;
    /**
     * @desc 优惠券使用
     */
    private CouponUseAdapter useAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    private void initData() {
        titleBar = new TitlePresenterImpl(this);
        titleBar.setStyle(1);
        titleBar.showBack(true);
        titleBar.showTitle(true, "优惠券");

        // The presenter is given this activity as its view, and start() runs only after the title
        // bar is set up.
        this.presenter = new CouponPresenter(this);
        this.presenter.start();
    }

    /**
     * xUtils binds clicks on these three view ids to this method. Any other id falls through the
     * switch and does nothing.
     */
    @Event({R.id.tv_draw, R.id.tv_use, R.id.iv_back})
    private void click(View view){
        switch (view.getId()){
            case R.id.tv_draw:
                this.presenter.switchTab(CouponPresenter.TAB_DRAW);
                break;
            case R.id.tv_use:
                this.presenter.switchTab(CouponPresenter.TAB_USE);
                break;
            case R.id.iv_back:
                CouponActivity.this.finish();
                break;
        }
    }

    @Override
    public void setDrawBackground(int bg) {
        // bg is a drawable resource id, not a drawable. It is resolved against this activity
        // through ContextCompat, and so is the color id in setDrawTextColor and the use-tab
        // setters.
        drawTab.setBackground(ContextCompat.getDrawable(CouponActivity.this, bg));
    }

    @Override
    public void setDrawTextColor(int color) {
        drawTab.setTextColor(ContextCompat.getColor(CouponActivity.this, color));
    }

    @Override
    public void setUseBackground(int bg) {
        useTab.setBackground(ContextCompat.getDrawable(CouponActivity.this, bg));
    }

    @Override
    public void setUseTextColor(int color) {
        useTab.setTextColor(ContextCompat.getColor(CouponActivity.this, color));
    }

    @Override
    public void initView() {
        couponAdapter = new CouponAdapter(CouponActivity.this);
        /**
         * @desc 使用优惠券
         */
        useAdapter = new CouponUseAdapter(CouponActivity.this);

        // A load-more gesture only sends a request when the presenter's hasMore says another page
        // exists. A pull-to-refresh always goes to refresh.
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (CouponActivity.this.presenter.hasMore()) {
                    CouponActivity.this.presenter.loadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
               CouponActivity.this.presenter.refresh();
            }
        });
    }

    @Override
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void loadDrawCoupons(String userId, int corpId) {
        /**
         * @desc 领取优惠券URL
         */
        // cancelable holds only the latest request. A request started earlier is no longer
        // referenced once a new one is sent.
        cancelable = x.http().get(ApiUrls.getInstance().drawCouponList(userId,corpId),drawCallback);
    }

    /**
     * Parses the body as a JSON array of CouponBean. On failure the message is shown first, and
     * then null is handed over so the presenter can settle the empty case.
     */
    HttpCallback<String> drawCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            CouponActivity.this.presenter.handleCoupons(new Gson().fromJson(s, new TypeToken<List<CouponBean>>(){}.getType()));
        }

        @Override
        protected void doFailure(String s) {
            super.doFailure(s);
            CouponActivity.this.showMsg(s);
            CouponActivity.this.presenter.handleCoupons(null);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Both states are ended because this request may have been started by either a
            // pull-to-refresh or a load-more.
            CouponActivity.this.refreshLayout.finishRefresh();
            CouponActivity.this.refreshLayout.finishLoadMore();
        }
    };

    @Override
    public void loadUseRecords(String userId, int page) {
        // Only the use records are paged. The page number goes into the URL, while the draw list's
        // URL takes the corp id and no page.
        cancelable = x.http().get(ApiUrls.getInstance().useCouponList(userId, page),useCallback);
    }

    HttpCallback<String> useCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            // The raw body is logged under the "coupon" tag before the records reach the
            // presenter.
            List<EmployBean> records = new Gson().fromJson(s,new TypeToken<List<EmployBean>>(){}.getType());
            Log.d("coupon",s);
            CouponActivity.this.presenter.handleUseRecords(records);
        }

        @Override
        protected void doFailure(String s) {
            super.doFailure(s);
            CouponActivity.this.showMsg(s);
            CouponActivity.this.presenter.handleUseRecords(null);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            CouponActivity.this.refreshLayout.finishRefresh();
            CouponActivity.this.refreshLayout.finishLoadMore();
        }
    };

    @Override
    public void showCoupons(List<CouponBean> data) {
        // The adapter is set again on every call, so showing the draw list after the use records
        // replaces the list's contents.
        couponList.setAdapter(couponAdapter);
        couponAdapter.setCoupons(data);
    }

    @Override
    public void showUseRecords(List<EmployBean> data) {
        couponList.setAdapter(useAdapter);
        useAdapter.setRecords(data);
    }

    @Override
    public void appendUseRecords(List<EmployBean> data) {
        // Appends to useAdapter without setting it on the list, so it relies on showUseRecords
        // having set it first.
        useAdapter.addRecords(data);
    }

    @Override
    public void setSumCoupon(double sumCoupon) {
        // The double is shown unformatted, e.g. 3.0 displays as "3.0".
        sumText.setText(String.valueOf(sumCoupon));
    }

    @Override
    public void finishRefreshAndLoadMore() {
        // Ends both states without checking which one is active.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
}
