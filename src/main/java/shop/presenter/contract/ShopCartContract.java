/*
 * Declares the shopping cart presenter: loading and refreshing, per-item remove, check and amount
 * change, check-all, removal by a string of good ids, total updates and submitting the cart.
 */
package shop.presenter.contract;

import java.util.List;

import tw.solvetro.android.bean.ShopCartInfoBean;

public interface ShopCartContract {

    void start();

    void refresh();

    void handleCart(List<ShopCartInfoBean> list);

    void onItemRemove(ShopCartInfoBean info);

    void onItemChecked(ShopCartInfoBean info);

    void onItemAmountChange(ShopCartInfoBean info);

    void checkAll();

    void removeCartItem(String removeGoodIds);

    void updateTotal(List<ShopCartInfoBean> list, double price, boolean checkAll);

    void submitCart();
}
