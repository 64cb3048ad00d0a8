/*
 * Presenter contract for the shop tab. It covers setup, refreshing and paging the wares list,
 * navigation clicks, type filter clicks, and the replies of the banner, type, wares and shop-home
 * requests. hasMorePages reports whether another page exists.
 */
package presenter;

import java.util.List;

import tw.solvetro.android.bean.ShopBannerInfoBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopTypeBean;

public interface ShopPresenter {
    void init();
    /** Runs on every resume and on a pull of the outer refresh layout. */
    void refresh();
    /** Pull of the wares list: page 1. */
    void reloadData();
    boolean hasMorePages();
    void loadMoreData();
    void onSearchClick();
    /** 1 corp, 2 community, 3 nearby. */
    void onMoreClick(int type);
    void onCartClick();
    void onClassifyClick(ShopTypeBean type);
    void onSecondaryClick(ShopTypeBean type);
    void onGoodsClick(ShopBean goods);
    void onBannerClick(int position);
    /** null means failure. */
    void onClassifyLoaded(List<ShopTypeBean> list);
    void onSecondaryLoaded(List<ShopTypeBean> list);
    void onBannersLoaded(List<ShopBannerInfoBean> list);
    /**
     * pageCount is the total number of pages, which hasMorePages compares against the loaded page.
     */
    void onShopsLoaded(List<ShopBean> list, int pageCount);
    /** The raw shop home body, "" on failure. */
    void onShopHomeLoaded(String body);
}
