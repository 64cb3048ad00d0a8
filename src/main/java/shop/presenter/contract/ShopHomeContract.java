/*
 * Declares the shop home presenter: category selection by id, shop clicks, search, refresh and
 * load-more, intent parsing, and handling loaded shop lists and home contact lists.
 */
package shop.presenter.contract;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopHomeContaceBean;

public interface ShopHomeContract {

    void start();

    void onCategorySelect(int shopId);

    void onShopClick(ShopBean shop);

    void parseIntent(Intent intent);

    void search(String shopName);

    void handleShops(List<ShopBean> shopList);

    void refresh();

    void onLoadMore();

    void handleHomeContacts(List<ShopHomeContaceBean> list);
}
