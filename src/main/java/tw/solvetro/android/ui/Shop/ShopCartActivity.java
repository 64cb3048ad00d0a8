/*
 * Shows the logged-in user's cart as grouped rows in an expandable list and keeps it matched to
 * the server. loadCart fetches the JSON array, and showCart gives it to ShopCartAdapter and
 * expands every group. The adapter calls back through CartActionListener on a quantity change, a
 * delete, or checkout. Quantity changes trust the local display unless the post fails. A delete
 * updates the local list only after the server confirms. Checkout totals the selected items and
 * starts MakeOrderActivity.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiUrls;
import app.adapter.ShopCartAdapter;
import callback.HttpCallback;
import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import tw.solvetro.android.bean.PropertyDetailBean;
import tw.solvetro.android.bean.ShopCartInfoBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.view.AnimatedExpandableListView;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 购物车: 按网点分组, 数量修改和删除提交到服务器, 结算进入确认订单
 */
@ContentView(R.layout.activity_shop_cart)
public class ShopCartActivity extends BaseActivity implements ShopCartAdapter.CartActionListener {

    @ViewInject(R.id.lv_cart)
    private AnimatedExpandableListView cartList;
    @ViewInject(R.id.tv_empty)
    private TextView emptyText;

    private ShopCartAdapter adapter;
    /**
     * Set once in onCreate; every request below takes its id.
     */
    private UserBean user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitlePresenter title = new TitlePresenterImpl(this);
        title.setStyle(1);
        title.showBack(true);
        title.showTitle(true, "购物车");
        user = new UserModelImpl().getUser();
        if (user == null) {
            showMsg("请先登录");
            finish();
            return;
        }
        adapter = new ShopCartAdapter(this, this);
        cartList.setAdapter(adapter);
        cartList.setEmptyView(emptyText);
        // Returning false for a row without a bean leaves the click unhandled, and the
        // short-circuit keeps adapter.onChildClick from running for that row.
        cartList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                // 合计栏没有商品, 不能切换选中
                return adapter.getChildBean(group, child) != null && adapter.onChildClick(parent, v, group, child, id);
            }
        });
        loadCart();
    }

    @Event(R.id.iv_back)
    private void click(View view) {
        finish();
    }

    private void loadCart() {
        cancelable = x.http().get(ApiUrls.getInstance().shopCartListUrl(user.getId()), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                List<ShopCartInfoBean> list = new Gson().fromJson(result, new TypeToken<List<ShopCartInfoBean>>() {
                }.getType());
                showCart(list);
            }

            @Override
            protected void doFailure(String msg) {
                showMsg(msg);
            }
        });
    }

    private void showCart(List<ShopCartInfoBean> list) {
        adapter.setData(list);
        // Expanding every group after each setData keeps all items visible, including groups that
        // are new or have moved.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            cartList.expandGroup(i);
        }
    }

    @Override
    public void onBuyCountChanged(ShopCartInfoBean bean) {
        // bean already carries the new number when this is called; only the resource id and that
        // number are sent.
        x.http().post(ApiUrls.getInstance().updateCartNumberUrl(user.getId(), bean.getResourcesID(), bean.getNumber()), new HttpCallback<String>() {
            // 成功时列表已显示新数量, 失败则按服务器重新加载
            @Override
            protected void doFailure(String msg) {
                showMsg(msg);
                loadCart();
            }
        });
    }

    @Override
    public void onShopDeleted(View v, final ShopCartInfoBean bean) {
        // The delete waits for the server; on failure the item stays in the list.
        x.http().post(ApiUrls.getInstance().removeCartUrl(user.getId(), bean.getResourcesID()), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                // 保留其余商品的选中状态
                List<ShopCartInfoBean> list = adapter.getData();
                // Removes the bean from the adapter's own list, where List.remove matches by
                // equals. showCart then sets the list again and re-expands the groups.
                list.remove(bean);
                showCart(list);
            }

            @Override
            protected void doFailure(String msg) {
                showMsg(msg);
            }
        });
    }

    /**
     * couponAmount 是可抵扣的优惠金额, 作为 Balance 交给确认订单
     */
    @Override
    public void onPayOnClick(View v, List<ShopCartInfoBean> beans, double couponAmount, int corpId) {
        // This check also protects the beans.get(0) call below.
        if (beans.isEmpty()) {
            showMsg("请选择商品");
            return;
        }
        double amount = 0;
        StringBuilder goods = new StringBuilder();
        for (ShopCartInfoBean bean : beans) {
            // 单价 = 规格价之和 + 售价 - 优惠价, 与购物车合计相同
            double price = bean.getResourcesSalePrice() - bean.getResourcesDisCountPrice();
            // Trace: a sale price of 10, a discount of 2 and two properties of 1.5 each give a
            // unit price of 11, and a number of 3 adds 33 to amount.
            if (bean.getProperty() != null) {
                for (PropertyDetailBean property : bean.getProperty()) {
                    price += property.getPrice();
                }
            }
            amount += price * bean.getNumber();
            // Goods becomes a comma list of id:number pairs, such as A:3,B:1 for two items.
            goods.append(goods.length() == 0 ? "" : ",").append(bean.getResourcesID()).append(':').append(bean.getNumber());
        }
        ShopCartInfoBean first = beans.get(0);
        Intent intent = new Intent();
        // SINGLE_TOP reuses MakeOrderActivity when it is already on top, instead of stacking a
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, MakeOrderActivity.class);
        intent.putExtra("Goods", goods.toString());
        // Rounding to cents removes double-precision error, so 33.000000001 becomes 3300 and then
        // 33.0.
        intent.putExtra("Amount", Math.round(amount * 100) / 100.0);
        // A single item uses its own name; three items give the first name followed by 等3件商品.
        intent.putExtra("Subject", beans.size() == 1 ? first.getResourcesName() : first.getResourcesName() + "等" + beans.size() + "件商品");
        // BussId is taken from the first selected item only.
        intent.putExtra("BussId", first.getBussId());
        intent.putExtra("Balance", couponAmount);
        // IsTag is true only when the coupon amount is above zero.
        intent.putExtra("IsTag", couponAmount > 0);
        intent.putExtra("CorpId", corpId);
        startActivity(intent);
    }
}
