/*
 * Declares the saved-items presenter: start, reload, refresh and paging with a has-more check,
 * handling loaded items, opening and removing one.
 */
package shop.presenter.contract;

import java.util.List;

import tw.solvetro.android.bean.MyStoreupBean;

public interface StoreupContract {

    void start();

    void reload();

    void handleStoreups(List<MyStoreupBean> list);

    boolean hasMore();

    void loadMore();

    void refresh();

    void openStoreup(String searchName);

    void removeStoreup(String storeupId);
}
