/*
 * Checks the order passed to an evaluation screen and turns its per-item rating rows into one
 * string for the view to send. parseIntent must run first: it keeps the order's details in
 * orderItems and has the view build the rows, or shows an error and exits on a null intent, a
 * missing order or an empty detail list. submitEvaluate reads each row's rating bar and text
 * field, builds the string and hands it to sendEval; onSubmitSuccess reports success and closes
 * the screen.
 */
package shop.presenter.impl;

import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import shop.presenter.contract.ShopEvaluateContract;
import shop.view.ShopEvaluateView;
import tw.solvetro.android.bean.ShopOrderBean;
import tw.solvetro.android.bean.ShopOrderItemBean;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

/**
 * 评价
 *
 */
public class ShopEvaluatePresenter implements ShopEvaluateContract {
    private ShopEvaluateView view;
    private ShopOrderBean shopOrder;
    /**
     * Set only by parseIntent; submitEvaluate shows an error and exits while this is null.
     */
    private List<ShopOrderItemBean> orderItems;

    public ShopEvaluatePresenter(ShopEvaluateView view) {
        this.view = view;
    }

    @Override
    public void parseIntent(Intent intent) {
        if (intent == null) {
            view.showMsg("数据异常");
            view.exit();
        } else {
            shopOrder = (ShopOrderBean) intent.getSerializableExtra("ShopOrderBean");
            if (shopOrder != null) {
                orderItems = shopOrder.getDetails();
                if (orderItems == null || orderItems.size() == 0) {
                    view.showMsg("数据异常");
                    view.exit();
                } else {
                    view.initItemView(orderItems);
                }
            } else {
                view.showMsg("数据异常");
                view.exit();
            }
        }
    }

    @Override
    public void submitEvaluate(LinearLayoutCompat ll_item) {
        if (ll_item == null) {
            view.showMsg("数据异常");
            view.exit();
        } else {
            if (orderItems == null) {
                view.showMsg("数据异常");
                view.exit();
            } else {
                // Only LinearLayout children are treated as item rows, and each must contain a
                // ratingbar and an et_content view.
                int count = ll_item.getChildCount();
                String evalStr = "";
                boolean hasRating = false;
                for (int i = 0; i < count; i++) {
                    View child = ll_item.getChildAt(i);
                    if (child instanceof LinearLayout) {
                        LinearLayout item = (LinearLayout) child;
                        AppCompatRatingBar bar = item.findViewById(R.id.ratingbar);
                        AppCompatEditText et = item.findViewById(R.id.et_content);
                        // The text field's tag identifies the item; an empty tag stops the whole
                        // submit with a message, and nothing is sent.
                        if(BaseUtils.isEmpty(et.getTag().toString())){
                            view.showMsg("数据异常");
                            return;
                        }else{
                            // A row counts as rated only with both non-empty text and a rating
                            // above 0, yet rows that do not count are still added to the string.
                            if(!BaseUtils.isEmpty(et.getText().toString())&& bar.getRating()>0){
                                hasRating = true;
                            }
                        }
                        float s = bar.getRating();
                        // A rating above 5 stops the submit before anything is sent.
                        if(s>5){
                            view.showMsg("数据异常!");
                            return;
                        }
                        Log.e("assess" , et.getTag().toString()+" 内容:"+et.getText().toString()+" 分数:"+Math.round(s));
                        // Each item adds "tag:text:score,". The score is rounded half up, so tag
                        // "12", text "good" and rating 3.5 give "12:good:4,". Commas and colons in
                        // the text become their full-width forms, so they split nothing.
                        evalStr = evalStr+et.getTag().toString()+":"+et.getText().toString().replace(",", "，").replace(":", "：")+":"+Math.round(s)+",";
                    }
                }
                if(!hasRating) {
                    view.showMsg("至少对一个商品进行评价");
                }else if(!BaseUtils.isEmpty(evalStr)){
                    // The substring drops the trailing comma, so "12:good:4,34::0," is sent as
                    // "12:good:4,34::0".
                    view.sendEval(evalStr.substring(0,evalStr.length() - 1));
                }else{
                    view.showMsg("数据异常!");
                }
            }
        }
    }

    @Override
    public void onSubmitSuccess() {
        view.showMsg("评价成功");
        view.exit();
    }
}
