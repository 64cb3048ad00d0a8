/*
 * Interface of shop-tab operations with no state. Load calls take their query inputs (user id,
 * custom id, corp id, type id, paging), and matching show calls receive typed results. Setup,
 * visibility and navigation calls complete the set, and each shop section has its own visibility
 * and list setter.
 */
package views;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopTypeBean;

/**
 * Shop tab. autoRefresh() starts the wares list's auto refresh (which calls reloadData);
 * finishRefresh() ends its refresh and load-more.
 */
public interface ShopView {
    void initBanner();
    /** urls must not be null. */
    void showBanners(String[] urls);
    void openWebUrl(String url);
    void openGoods(ShopBean goods);
    void openLogin();
    void loadShopHome(String userId);
    void showCartBadge(int count);
    void openSearch();
    void loadClassify(String customId);
    void showClassify(List<ShopTypeBean> types);
    void loadSecondaryClassify(String customId, String typeID);
    void showSecondaryClassify(List<ShopTypeBean> types);
    void showWares(List<ShopBean> shops);
    void appendWares(List<ShopBean> shops);
    void finishRefresh();
    void setupRefresh();
    void setupRecyclerViews();
    void setupClassify();
    void setupSmartRefresh();
    void autoRefresh();
    void setCorpShopVisibility(int visibility);
    void showCorpShops(List<ShopBean> shops);
    void setCommunityVisibility(int visibility);
    void showCommunityShops(List<ShopBean> shops);
    void setNearbyVisibility(int visibility);
    void showNearbyShops(List<ShopBean> shops);
    void loadBanners(int corpId, String customId);
    void openShopStore(int type);
    void openShopCart();
    void showToast(String msg);
    /**
     * Paging is given per call as a page index and page size, together with three kind filters.
     */
    void loadShopList(String mallKind, String shopKind, String orderKind, int pageIndex, int pageSize);
}
