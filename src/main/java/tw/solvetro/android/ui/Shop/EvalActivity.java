/*
 * Lets a shopper rate and review each item of a shop order, one inflated row per item, then post
 * the reviews. A ShopEvaluatePresenter parses the launching intent and fills the screen through
 * initItemView. On submit it receives the row container, and it can send the request through
 * sendEval. The request is an xUtils POST shown behind a progress dialog: success goes back to the
 * presenter's onSubmitSuccess, failure shows a toast, and the dialog is closed in doFinish.
 */
package tw.solvetro.android.ui.Shop;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;

import api.ApiUrls;

import callback.HttpCallback;

import com.squareup.picasso.Picasso;

import shop.presenter.contract.ShopEvaluateContract;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import shop.presenter.impl.ShopEvaluatePresenter;

import shop.view.ShopEvaluateView;

import title.TitlePresenter;

import titleimpl.TitlePresenterImpl;

import tw.solvetro.android.bean.ShopOrderItemBean;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

@ContentView(R.layout.layout_shop_eval)
public class EvalActivity extends BaseActivity implements ShopEvaluateView {

    /**
     * Holds one row per order item, added in initItemView. The whole container is what
     * submitEvaluate receives.
     */
    @ViewInject(R.id.ll_eval)
    private LinearLayoutCompat evalContainer;

    @ViewInject(R.id.btn_send_eval)
    private AppCompatButton sendButton;

    private TitlePresenter titleBar;
    private ShopEvaluateContract presenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        titleBar = new TitlePresenterImpl(this);
        titleBar.setStyle(1);
        titleBar.showBack(true);
        titleBar.showTitle(true, getString(R.string.shop_eval));
        presenter = new ShopEvaluatePresenter(this);
        // parseIntent runs after the presenter exists and the title is set, so the item rows can
        // be added during onCreate.
        presenter.parseIntent(getIntent());
    }

    @Event({R.id.iv_back, R.id.btn_send_eval})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send_eval:
                // The container is passed as a whole. Reading the rows' text fields and their tags
                // is left to the presenter.
                presenter.submitEvaluate(evalContainer);
                break;
        }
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
    public void initItemView(List<ShopOrderItemBean> data) {
        // Rows are appended in list order, and an empty list adds none. A null list throws a
        // NullPointerException in the for-each.
        for (ShopOrderItemBean bean : data) {
            evalContainer.addView(createItemView(bean));
        }
    }

    @Override
    public void sendEval(String url) {
        // The dialog is shown before the POST starts, and sendCallback's doFinish closes it.
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().post(ApiUrls.getInstance().submitEvaluate(url),sendCallback);
    }

    /**
     * On success the presenter handles the result. On failure only the toast is shown and the
     * screen stays open for another try.
     */
    HttpCallback<String> sendCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            EvalActivity.this.presenter.onSubmitSuccess();
        }

        @Override
        protected void doFailure(String s) {
            super.doFailure(s);
            EvalActivity.this.showMsg(s);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destroy();
        }
    };


    private View createItemView(ShopOrderItemBean bean) {
        // Inflating with a null parent returns the row root itself, and the root's XML layout
        // parameters are not applied until addView.
        View view = LayoutInflater.from(this).inflate(R.layout.item_shop_eval, null);
        AppCompatImageView img = view.findViewById(R.id.iv_img);
        AppCompatRatingBar ratingBar = view.findViewById(R.id.ratingbar);
        // The cast assumes the rating bar's progress drawable is a LayerDrawable. Layer 2, the
        // filled-star layer of the standard rating-bar drawable, is tinted shopYellow with
        // SRC_ATOP.
        LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        layerDrawable.getDrawable(2).setColorFilter(ContextCompat.getColor(this, R.color.shopYellow), PorterDuff.Mode.SRC_ATOP);
        AppCompatEditText eval = view.findViewById(R.id.et_content);
        // The text field carries the item's RpdCode as its tag, so each review can be matched to
        // its item when the container is read.
        eval.setTag(bean.getRpdCode());
        // img may list several comma-separated URLs, but only the first is used, e.g.
        // "a.jpg,b.jpg" loads "a.jpg". An empty img becomes {""}, so urls[0] always exists.
        String[] urls = BaseUtils.isEmpty(bean.getImg())?new String[]{""}:bean.getImg().split(",");
        // The image is resized to 400x300. The same default image is used while loading, on
        // error and with no image (Picasso refuses an empty path, so none is loaded).
        Picasso.with(this).load(BaseUtils.isEmpty(urls[0]) ? null : urls[0]).resize(400, 300)
                .placeholder(R.mipmap.ic_default_adimage).error(R.mipmap.ic_default_adimage).into(img);
        return view;
    }
}
