/*
 * Renders the shop home screen as the view side of a presenter pair: it creates a
 * ShopPresenterImpl in initData and forwards every click, banner tap, pull-to-refresh, load-more
 * and resume to it. Network loads are started here with xUtils http get calls. Their callbacks
 * parse the JSON with Gson and pass the result, or null or an empty string on failure, back to the
 * presenter's on...Loaded methods. The show and visibility methods only render what the presenter
 * supplies. The setup methods create the adapters, so they must run before any show method, and
 * the presenter must exist before any click, callback or onResume.
 */
package app.shop.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.ClassifyAdapter;
import app.adapter.SecondaryTypeAdapter;
import app.adapter.ShopAdapter2;
import app.adapter.ShopGridAdapter;
import api.ApiUrls;
import callback.HttpCallback;
import callback.ItemClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import transformer.DepthPageTransformer;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;
import java.util.List;

import presenter.ShopPresenter;
import mvp.presenter.ShopPresenterImpl;
import views.ShopView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopBannerInfoBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.ShopTypeBean;
import tw.solvetro.android.ui.Shop.SearchActivity;
import tw.solvetro.android.ui.Shop.ShopCartActivity;
import tw.solvetro.android.ui.Shop.ShopStoreActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BadgeView;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.CBViewHolderCreator;
import tw.solvetro.android.view.ConvenientBanner;
import tw.solvetro.android.view.NetworkImageHolderView;

import wx.cust.android.R;

/**
 * The layout comes from the ContentView annotation and is inflated in initView. That call also
 * fills every ViewInject field, so those fields are null until initView has returned.
 */
@ContentView(R.layout.fragment_shop)
public class ShopFragment extends BaseFragment implements ShopGridAdapter.OnShopClickListener, ShopView {

    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.smart)
    private SmartRefreshLayout smartRefresh;
    @ViewInject(R.id.convenientBanner)
    private ConvenientBanner banner;
    @ViewInject(R.id.rv_corp_shop)
    private RecyclerView corpShopList;
    /**
     * The three grid adapters are built in setupRecyclerViews rather than injected, so
     * showCorpShops and its siblings fail if called before it.
     */
    private ShopGridAdapter corpShopAdapter;
    @ViewInject(R.id.rv_community_shop)
    private RecyclerView communityShopList;
    private ShopGridAdapter communityShopAdapter;
    @ViewInject(R.id.rv_nearby_shop)
    private RecyclerView nearbyShopList;
    private ShopGridAdapter nearbyShopAdapter;
    @ViewInject(R.id.ib_shop_cart)
    private AppCompatImageButton cartButton;
    @ViewInject(R.id.ll_corp_shop)
    private LinearLayoutCompat corpShopLayout;
    @ViewInject(R.id.ll_community_shop)
    private LinearLayoutCompat communityShopLayout;
    @ViewInject(R.id.ll_nearby_shop)
    private LinearLayoutCompat nearbyShopLayout;
    @ViewInject(R.id.classify)
    private ListView classifyList;
    /**
     * The classify, secondary and wares adapters are built in setupClassify; the matching show
     * methods need that call first.
     */
    private ClassifyAdapter classifyAdapter;
    @ViewInject(R.id.secondary_view)
    private RecyclerView secondaryList;
    private SecondaryTypeAdapter secondaryAdapter;
    @ViewInject(R.id.ll_search)
    private LinearLayoutCompat searchLayout;
    @ViewInject(R.id.wares_View)
    private RecyclerView waresList;
    private ShopAdapter2 waresAdapter;
    /**
     * Created lazily by the first showCartBadge call and then reused, so only one badge is ever
     * attached to the cart button.
     */
    private BadgeView cartBadge;
    /**
     * Set only in initData; every click handler, HTTP callback and onResume dereferences it.
     */
    private ShopPresenter presenter;

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup){
        // inject inflates the annotated layout, assigns the ViewInject fields and binds the
        // Event-annotated click method; the returned root becomes the fragment's view.
        return x.view().inject(this,layoutInflater,viewGroup);
    }

    @Override
    public void initData(Bundle savedInstanceState){
        // The presenter is given this fragment as its ShopView, and init is called right after so
        // it can drive the setup and first loads through the view methods.
        presenter = new ShopPresenterImpl(this);
        presenter.init();
    }

    @Override
    public void initBanner() {
        // The transformer, auto-turning and scroll duration share one try block, so if newInstance
        // throws, the banner neither turns automatically nor gets the scroll duration.
        try{
            // The true argument asks ViewPager to draw its pages in reverse order while the
            // transformer is applied.
            banner.getViewPager().setPageTransformer(true, DepthPageTransformer.class.newInstance());
            banner.startTurning(5000);
            banner.setScrollDuration(2000);
        }catch(java.lang.InstantiationException e){
            e.printStackTrace();
        }catch(IllegalAccessException e){
            e.printStackTrace();
        }
        // Kept outside the try so banner taps still reach the presenter even when the transformer
        // could not be created.
        banner.setOnItemClickListener(bannerClickListener);
    }

    @Override
    public void showBanners(String[] banners) {
        // Arrays.asList wraps the array as a fixed-size list, so banners must not be null. Each
        // page gets a NetworkImageHolderView, and the two indicator images are used for unselected
        // and focused pages.
        banner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, Arrays.asList(banners)
        )
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
    }

    @Override
    public void openWebUrl(String bannerUrl) {
        Intent intent = new Intent();
        // SINGLE_TOP reuses the web activity if it is already on top of the task instead of
        // stacking a second copy. The other launch methods use the same flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyWebViewActivity.class);
        // The web activity receives a page address under "Url" here, and a goods resource ID under
        // "GoodsID" in openGoods.
        intent.putExtra("Url", bannerUrl);
        startActivity(intent);
    }

    @Override
    public void openGoods(ShopBean goods) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyWebViewActivity.class);
        intent.putExtra("GoodsID", goods.getResourcesID());
        startActivity(intent);
    }

    @Override
    public void openLogin() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void loadShopHome(String userId) {
        // Each load stores its request in the shared cancelable field, overwriting the previous
        // one. Only the latest of the shop home, banner and shop-list requests stays referenced.
        // The classify loads are never stored.
        cancelable = x.http().get(ApiUrls.getInstance().getShopHomeUrl(userId), shopHomeCallback);
    }

    @Override
    public void showCartBadge(int badge) {
        // The badge is configured and shown only on first use; later calls just update its text.
        if (cartBadge == null) {
            cartBadge = new BadgeView(getContext(), cartButton);
            cartBadge.setBackgroundResource(R.drawable.bg_my_shop_badge);
            cartBadge.setTextSize(12);
            cartBadge.setTextColor(ContextCompat.getColor(getContext(), R.color.shopYellow));
            cartBadge.show();
        }
        // A count of 0 is displayed as "0", because nothing here hides the badge.
        cartBadge.setText(String.valueOf(badge));

    }

    @Override
    public void openSearch() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void loadClassify(String customId) {
        x.http().get(ApiUrls.getInstance().getShopTypeUrl(customId), new HttpCallback<String>() {

            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                // A valid empty JSON array yields an empty list. The presenter receives null only
                // from doFailure, so it can tell a failed load from an empty one.
                List<ShopTypeBean> types = new Gson()
                        .fromJson(result, new TypeToken<List<ShopTypeBean>>() {
                        }.getType());
                presenter.onClassifyLoaded(types);
            }

            @Override
            protected void doFailure(String result) {
                super.doFailure(result);
                // A null result signals failure to the presenter, which must handle it before
                // showing types.
                presenter.onClassifyLoaded(null);
            }
        });
    }

    @Override
    public void showClassify(List<ShopTypeBean> types) {
        classifyAdapter.setTypes(types);
    }

    @Override
    public void loadSecondaryClassify(String customId, String typeID) {
        x.http().get(ApiUrls.getInstance().getSecondaryTypeUrl(customId, typeID), new HttpCallback<String>() {

            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                // Logs the full response body at error level on every successful secondary load.
                Log.e("查看二级分类别表", result);
                List<ShopTypeBean> types = new Gson()
                        .fromJson(result, new TypeToken<List<ShopTypeBean>>() {
                        }.getType());
                // Parsed the same way as the top-level types, then returned through a separate
                // presenter entry point.
                presenter.onSecondaryLoaded(types);
            }

            @Override
            protected void doFailure(String result) {
                super.doFailure(result);
                // As with the top-level classify, failure is reported as null.
                presenter.onSecondaryLoaded(null);
            }


        });
    }

    @Override
    public void showSecondaryClassify(List<ShopTypeBean> types) {
        secondaryAdapter.setShopTypes(types);
    }

    @Override
    public void showWares(List<ShopBean> shops) {
        // Replaces the wares list, while appendWares adds to what is already shown.
        waresAdapter.setShops(shops);
    }

    @Override
    public void appendWares(List<ShopBean> shops) {
        waresAdapter.addShops(shops);
    }

    @Override
    public void finishRefresh() {
        // Both indicators are closed together, so it does not matter whether a refresh or a
        // load-more was running.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @Event({R.id.ll_search, R.id.tv_corp_more,
            R.id.tv_community_more, R.id.tv_nearby_more, R.id.ib_shop_cart})
    private void click(View view) {
        // Each More link passes a section number to the presenter: 1 for corporate, 2 for
        // community and 3 for nearby shops.
        switch (view.getId()) {
            case R.id.ll_search:
                presenter.onSearchClick();
                break;
            case R.id.tv_corp_more:
                presenter.onMoreClick(1);
                break;
            case R.id.tv_community_more:
                presenter.onMoreClick(2);
                break;
            case R.id.tv_nearby_more:
                presenter.onMoreClick(3);
                break;
            case R.id.ib_shop_cart:
                presenter.onCartClick();
                break;
        }
    }

    @Override
    public void setupRefresh() {
        // A pull on the MaterialRefreshLayout goes to refreshListener, which calls
        // presenter.refresh rather than reloadData.
        refreshLayout.setMaterialRefreshListener(refreshListener);
        refreshLayout.setSunStyle(true);
    }

    @Override
    public void setupRecyclerViews() {
        // Each of the three sections gets a three-column grid with its own adapter. All three
        // adapters take this fragment as their listener, so a tap in any grid arrives at
        // onShopClick.
        corpShopList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Fixed size tells the RecyclerView that adapter changes do not change its own dimensions,
        // so it can skip relayout of itself.
        corpShopList.setHasFixedSize(true);
        corpShopList.setNestedScrollingEnabled(false);
        corpShopList.setItemAnimator(new DefaultItemAnimator());
        corpShopAdapter = new ShopGridAdapter(getContext(), this);
        corpShopList.setAdapter(corpShopAdapter);

        communityShopList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        communityShopList.setHasFixedSize(true);
        communityShopList.setNestedScrollingEnabled(false);
        communityShopList.setItemAnimator(new DefaultItemAnimator());
        communityShopAdapter = new ShopGridAdapter(getContext(), this);
        communityShopList.setAdapter(communityShopAdapter);

        nearbyShopList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        nearbyShopList.setHasFixedSize(true);
        nearbyShopList.setNestedScrollingEnabled(false);
        nearbyShopList.setItemAnimator(new DefaultItemAnimator());
        nearbyShopAdapter = new ShopGridAdapter(getContext(), this);
        nearbyShopList.setAdapter(nearbyShopAdapter);
    }

    @Override
    public void setupClassify() {
        classifyAdapter = new ClassifyAdapter(getContext());
        classifyList.setVerticalScrollBarEnabled(true);
        classifyList.setAdapter(classifyAdapter);
        classifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is highlighted before the null check, so a tap on a row with no bean
                // still moves the selection.
                ShopTypeBean bean = (ShopTypeBean) classifyAdapter.getItem(position);
                classifyAdapter.setSelected(position);
                if (bean != null) {
                    // Choosing the type whose name equals this fixed label hides the secondary
                    // grid. Any other type shows it, and in both cases the presenter is told after
                    // the visibility change.
                    if (bean.getResourcesTypeName().equals("全部")) {
                        secondaryList.setVisibility(View.GONE);
                    } else {
                        secondaryList.setVisibility(View.VISIBLE);
                    }
                    presenter.onClassifyClick(bean);
                }
            }
        });

        secondaryAdapter = new SecondaryTypeAdapter(getContext());
        // This grid never scrolls vertically on its own, so vertical drags over it are not
        // consumed by it.
        secondaryList.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        secondaryList.setAdapter(secondaryAdapter);
        secondaryAdapter.setListener(new SecondaryTypeAdapter.SecondaryTypeListener() {
            @Override
            public void onSelected(int position, ShopTypeBean bean) {
                // As with the top-level list, the selection moves before the bean is checked for
                // null.
                secondaryAdapter.setSelectedPosition(position);
                if (bean != null) {
                    presenter.onSecondaryClick(bean);
                }
            }
        });
        waresAdapter = new ShopAdapter2(getContext());
        waresList.setLayoutManager(new LinearLayoutManager(getContext()));
        waresList.setAdapter(waresAdapter);
        waresAdapter.setListener(new ShopAdapter2.OnShopClickListener() {
            @Override
            public void onShopClick(int position, ShopBean shop) {
                // Null items are ignored here. Non-null ones go to the same presenter handler as
                // taps in the three shop grids.
                if (shop != null) {
                    presenter.onGoodsClick(shop);
                }
            }
        });
    }

    @Override
    public void setupSmartRefresh() {
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When the presenter reports no further pages, this handler does nothing and no
                // request is sent.
                if (presenter.hasMorePages()) {
                    presenter.loadMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A SmartRefresh pull reloads through reloadData, which differs from the refresh
                // path used by onResume and the MaterialRefreshLayout.
                presenter.reloadData();
            }
        });
    }

    @Override
    public void autoRefresh() {
        // Plays the header animation and triggers onRefresh of the listener set in
        // setupSmartRefresh, which then calls presenter.reloadData.
        smartRefresh.autoRefresh();
    }

    @Override
    public void setCorpShopVisibility(int visibility) {
        // Expects one of the View visibility constants such as View.VISIBLE or View.GONE. The
        // community and nearby setters behave the same way.
        corpShopLayout.setVisibility(visibility);
    }

    @Override
    public void showCorpShops(List<ShopBean> shops) {
        corpShopAdapter.setShops(shops);
    }

    @Override
    public void setCommunityVisibility(int visibility) {
        communityShopLayout.setVisibility(visibility);
    }

    @Override
    public void showCommunityShops(List<ShopBean> shops) {
        communityShopAdapter.setShops(shops);
    }

    @Override
    public void setNearbyVisibility(int visibility) {
        nearbyShopLayout.setVisibility(visibility);
    }

    @Override
    public void showNearbyShops(List<ShopBean> shops) {
        nearbyShopAdapter.setShops(shops);
    }

    @Override
    public void loadBanners(int corpId, String customId) {
        cancelable = x.http().get(ApiUrls.getInstance().getBannerUrl(corpId, customId), bannerCallback);
    }

    @Override
    public void openShopStore(int type) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getContext(), ShopStoreActivity.class);
        intent.putExtra("Type", type);
        startActivity(intent);
    }

    @Override
    public void openShopCart() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), ShopCartActivity.class);
        startActivity(intent);
    }

    @Override
    public void onShopClick(ShopBean goods) {
        // Taps from all three shop grids end here and are handled exactly like taps in the wares
        // list.
        presenter.onGoodsClick(goods);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.ToastShow(getActivity(), msg);
    }

    @Override
    public void loadShopList(String mallKind, String shopKind,
                             String orderKind, int pageIndex, int pageSize) {
        cancelable = x.http()
                .get(ApiUrls.getInstance().getShopListUrl(mallKind, shopKind, orderKind, pageIndex, pageSize), shopCallback);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first display and each return from login, cart or
        // web screens, so the presenter refreshes each time.
        presenter.refresh();
    }

    ItemClickListener bannerClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The position is the banner page index, which the presenter maps to whatever the page
            // opens.
            presenter.onBannerClick(position);
        }
    };

    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Triggered by the user pulling the MaterialRefreshLayout. It uses the same
            // presenter.refresh entry point as onResume.
            presenter.refresh();
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };

    Callback.CacheCallback<String> shopCallback = new Callback.CacheCallback<String>() {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // PageCount is read before data. If either key is missing, the JSONException path
                // shows a network error, the presenter is not called, and onFinished still clears
                // the indicators.
                int page = jsonObject.getInt("PageCount");
                List<ShopBean> wares = new Gson()
                        .fromJson(jsonObject.getString("data"),
                                new TypeToken<List<ShopBean>>() {
                                }.getType());
                // The page count goes along with the list so the presenter can answer hasMorePages
                // for later load-more gestures.
                presenter.onShopsLoaded(wares, page);
            } catch (JSONException e) {
                // A malformed body is reported to the user the same way as a transport error.
                showToast(x.app().getString(R.string.netErr));
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            showToast(x.app().getString(R.string.netErr));
        }

        @Override
        public void onCancelled(CancelledException cex) {
            // A cancelled request shows its own fixed message instead of the network error string.
            showToast("操作被取消");
        }

        // Runs after success, error or cancellation, so every refresh indicator is finished
        // whatever the outcome.
        @Override
        public void onFinished() {
            smartRefresh.finishLoadMore();
            smartRefresh.finishRefresh();
            refreshLayout.finishRefresh();
        }

        @Override
        public boolean onCache(String result) {
            // Returning false means the cached copy is not used as the result, so only the network
            // response reaches onSuccess.
            return false;
        }

    };


    HttpCallback<String> bannerCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The body is parsed as a bare JSON array of banner beans, not wrapped in a data field
            // like the shop list.
            List<ShopBannerInfoBean> banners = new Gson().fromJson(result,
                    new TypeToken<List<ShopBannerInfoBean>>() {
                    }.getType());
            presenter.onBannersLoaded(banners);
        }

        @Override
        protected void doFailure(String result) {
            super.doFailure(result);
            // Failure passes null, so the presenter must accept a null banner list.
            presenter.onBannersLoaded(null);
        }
    };


    HttpCallback<String> shopHomeCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The raw response string goes to the presenter unparsed, so all parsing of the shop
            // home body happens there.
            presenter.onShopHomeLoaded(result);
        }

        @Override
        protected void doFailure(String result) {
            super.doFailure(result);
            // A failed shop home request is reported as an empty string, not null, unlike the other
            // failure paths.
            presenter.onShopHomeLoaded("");
        }
    };
}
