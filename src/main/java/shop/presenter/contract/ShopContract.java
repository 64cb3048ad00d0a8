/*
 * Declares the presenter of a shop list: intent parsing, search, shop clicks, tab selection,
 * refresh and load-more paging, and the refreshing, has-more, content, error and empty states.
 */
package shop.presenter.contract;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

public interface ShopContract {

    void start();

    void parseIntent(Intent intent);

    void onShopClick(ShopBean shop);

    void setTabSelected(int index, boolean isSel);

    void search(String searchName);

    void handleShops(List<ShopBean> list);

    void refresh();

    void loadMore();

    void setRefreshing(boolean isLoading);

    void setHasMore(boolean hasMore);

    void showContent();

    void showError();

    void showEmpty();
}
