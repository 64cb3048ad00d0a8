/*
 * Presents the shop tab through ShopView. refresh sends the shop-home and banner requests, sends
 * the type request only when the community has changed, and then reloads page 1 of the wares. Type
 * clicks set typeId and secondaryId. kind() turns these two into the single filter sent with every
 * wares request. Primary clicks wait for the secondary types before loading. Paging state is
 * shared between the load calls and onShopsLoaded: one request stores the page it asked for, and
 * the reply records that page as the one shown.
 */
package mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import presenter.ShopPresenter;
import views.ShopView;

import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.ShopBannerInfoBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopTypeBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

/**
 * Presenter for the shop tab: banners, the shop home data (cart count and three shop grids),
 * the type filters and the paged wares list.
 */
public class ShopPresenterImpl implements ShopPresenter {
    /**
     * Page size for every wares request; the pageCount in each reply decides whether more pages
     * exist.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Gson target for the shop home body. Gson maps by field name, so these names must match the
     * JSON keys. A key missing from the body leaves the field at 0 or null, which is shown as
     * empty.
     */
    private static class ShopHome {
        int CartCount;
        List<ShopBean> CorpShops;
        List<ShopBean> CommunityShops;
        List<ShopBean> NearbyShops;
    }

    private ShopView view;
    private CommunityModel communityModel;
    private UserModel userModel;
    /**
     * Last non-empty banner list. It is kept across failed loads so that clicks still map onto the
     * images on screen.
     */
    private List<ShopBannerInfoBean> banners;
    /** Community the type list was loaded for; null before the first load. */
    private String classifyFor;
    /**
     * Type filters, where "" means none; kind() picks the one to send.
     */
    private String typeId = "";
    private String secondaryId = "";
    /**
     * requestedPage is the page of the request in flight, and loadedPage is the page last shown.
     * onShopsLoaded copies the first into the second.
     */
    private int requestedPage = 1;
    private int loadedPage;
    private int pageCount;

    public ShopPresenterImpl(ShopView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void init() {
        // Data is loaded by refresh(), which the fragment calls on every resume.
        view.initBanner();
        view.setupRecyclerViews();
        view.setupClassify();
        view.setupSmartRefresh();
        view.setupRefresh();
    }

    @Override
    public void refresh() {
        CommunityBean community = communityModel.getCommunity();
        String commId = community == null ? "" : community.getId();
        UserBean user = userModel.getUser();
        // An empty user id is sent when logged out or when no user is stored.
        view.loadShopHome(AppState.getInstance().isLogin() && user != null ? user.getId() : "");
        // Without a community the corp id is 0 and the community id is "".
        view.loadBanners(community == null ? 0 : community.getCorpID(), commId);
        // classifyFor starts as null, so the first refresh always loads the types, even when
        // commId is "".
        if (!commId.equals(classifyFor)) {
            // Another community has other types: start again from all wares.
            classifyFor = commId;
            typeId = "";
            secondaryId = "";
            view.loadClassify(commId);
        }
        // The wares restart at page 1 even when the community is unchanged.
        reloadData();
    }

    @Override
    public void reloadData() {
        requestedPage = 1;
        // Only the shop kind and the paging are set; the first and third arguments are always
        // empty.
        view.loadShopList("", kind(), "", 1, PAGE_SIZE);
    }

    @Override
    public boolean hasMorePages() {
        // Example: with pageCount 3, after page 2 is shown the check is 2 < 3, which gives true.
        // After page 3 it falls through to false.
        if (loadedPage < pageCount) {
            return true;
        }
        // No request follows, so the load-more indicator is ended here.
        view.showToast("没有更多了");
        view.finishRefresh();
        return false;
    }

    @Override
    public void loadMoreData() {
        // Built on loadedPage, not requestedPage, so a page that never arrived is asked for again.
        requestedPage = loadedPage + 1;
        view.loadShopList("", kind(), "", requestedPage, PAGE_SIZE);
    }

    @Override
    public void onSearchClick() {
        view.openSearch();
    }

    @Override
    public void onMoreClick(int type) {
        view.openShopStore(type);
    }

    @Override
    public void onCartClick() {
        if (AppState.getInstance().isLogin()) {
            view.openShopCart();
        } else {
            view.openLogin();
        }
    }

    @Override
    public void onClassifyClick(ShopTypeBean type) {
        typeId = idOf(type);
        secondaryId = "";
        // "全部", or a type with no id, gives "" and loads all wares at once. Any other type waits
        // for onSecondaryLoaded.
        if (typeId.isEmpty()) {
            reloadData();
        } else {
            // The wares follow once the secondary types are in.
            view.loadSecondaryClassify(classifyFor, typeId);
        }
    }

    @Override
    public void onSecondaryClick(ShopTypeBean type) {
        secondaryId = idOf(type);
        reloadData();
    }

    @Override
    public void onGoodsClick(ShopBean goods) {
        if (goods != null) {
            view.openGoods(goods);
        }
    }

    @Override
    public void onBannerClick(int position) {
        if (banners != null && position >= 0 && position < banners.size()) {
            String url = banners.get(position).getContentURL();
            if (!BaseUtils.isEmpty(url)) {
                view.openWebUrl(url);
            }
        }
    }

    @Override
    public void onClassifyLoaded(List<ShopTypeBean> list) {
        view.showClassify(list == null ? new ArrayList<ShopTypeBean>() : list);
    }

    @Override
    public void onSecondaryLoaded(List<ShopTypeBean> list) {
        view.showSecondaryClassify(list == null ? new ArrayList<ShopTypeBean>() : list);
        // The grid highlights its first type, so the wares are that type's.
        secondaryId = list == null || list.isEmpty() || list.get(0) == null ? "" : idOf(list.get(0));
        reloadData();
    }

    /**
     * A failed or empty load keeps the banners shown before; with none at all one default image
     * is shown, so the view never gets an empty array.
     */
    @Override
    public void onBannersLoaded(List<ShopBannerInfoBean> list) {
        if (list != null && list.size() > 0) {
            banners = list;
        }
        String[] urls;
        if (banners == null) {
            urls = new String[]{x.app().getString(R.string.BANNER_DEFAULT_URL)};
        } else {
            urls = new String[banners.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = banners.get(i).getImageURL();
            }
        }
        view.showBanners(urls);
    }

    @Override
    public void onShopsLoaded(List<ShopBean> list, int pageCount) {
        this.pageCount = pageCount;
        // Marks the page as shown. A page-1 reply replaces the list, and later pages are appended.
        loadedPage = requestedPage;
        list = nonNull(list);
        if (loadedPage == 1) {
            view.showWares(list);
        } else {
            view.appendWares(list);
        }
    }

    @Override
    public void onShopHomeLoaded(String body) {
        ShopHome home = null;
        try {
            // Gson returns null for an empty body such as the "" sent on failure, so the null
            // check below covers that case as well.
            home = new Gson().fromJson(body, ShopHome.class);
        } catch (JsonSyntaxException e) {
            // 数据错误时按无数据显示
        }
        if (home == null) {
            home = new ShopHome();
        }
        // Each section is hidden when its list is null or empty, but it still gets a non-null
        // list.
        view.showCartBadge(home.CartCount);
        view.setCorpShopVisibility(visibility(home.CorpShops));
        view.showCorpShops(nonNull(home.CorpShops));
        view.setCommunityVisibility(visibility(home.CommunityShops));
        view.showCommunityShops(nonNull(home.CommunityShops));
        view.setNearbyVisibility(visibility(home.NearbyShops));
        view.showNearbyShops(nonNull(home.NearbyShops));
    }

    /** The filter sent as shopKind: the secondary type if one is chosen, else the primary type. */
    private String kind() {
        // Example: typeId "A" with secondaryId "" gives "A"; with secondaryId "B" it gives "B".
        return secondaryId.isEmpty() ? typeId : secondaryId;
    }

    /** "全部" means no filter. */
    private String idOf(ShopTypeBean type) {
        if ("全部".equals(type.getResourcesTypeName()) || type.getResourcesTypeID() == null) {
            return "";
        }
        return type.getResourcesTypeID();
    }

    private List<ShopBean> nonNull(List<ShopBean> shops) {
        return shops == null ? new ArrayList<ShopBean>() : shops;
    }

    private int visibility(List<ShopBean> shops) {
        return shops == null || shops.isEmpty() ? View.GONE : View.VISIBLE;
    }
}
