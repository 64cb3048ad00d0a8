/*
 * House rental and sale screen in a passive-view arrangement. The fragment forwards taps, filter
 * choices and network results to a LeasePresenter, and implements the LeaseView methods the
 * presenter calls to change labels, colors, panels and lists. The area, room-type and price panels
 * share one overlay, and openPanel records which one is showing so that a second tap on the same
 * heading closes it. Requests for cities, communities and listings start here; their JSON is
 * parsed with Gson and passed to the presenter's on*Loaded methods. initData must run before any
 * handler, since they all call the presenter.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiUrls;
import app.adapter.CitySortAdapter;
import app.adapter.CommunityAdapter;
import app.adapter.LeaseAdapter;
import app.adapter.NameAdapter;
import callback.HttpCallback;
import mvp.presenter.LeasePresenter;
import mvp.presenter.LeasePresenterImpl;
import mvp.view.LeaseView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.CitySortModel;

import wx.cust.android.R;

/**
 * 租售页.
 */
@ContentView(R.layout.fragment_lease)
public class LeaseFragment extends BaseFragment implements LeaseView {
    // 价格选项必须与 LeasePresenterImpl.onPriceSelected 的文字一致
    private static final List<String> RENT_PRICES = Arrays.asList("全部", "500元以下", "500-1000元", "1000-1500元",
            "1500-2000元", "2000-3000元", "3000-4500元", "4500-5500元", "5500元以上");
    /**
     * Same nine-entry shape as RENT_PRICES, starting with 全部. setDealType uses it for every deal
     * type other than 租售, and the text-matching rule above applies here too.
     */
    private static final List<String> SALE_PRICES = Arrays.asList("全部", "50万元以下", "50-80万元", "80-130万元",
            "130-200万元", "200-300万元", "300-400万元", "400-500万元", "500万元以上");

    /**
     * Created in initData; every click and callback goes through it.
     */
    private LeasePresenter presenter;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_publish)
    private TextView tvPublish;
    @ViewInject(R.id.tv_left)
    private TextView tvLeft;
    @ViewInject(R.id.tv_right)
    private TextView tvRight;
    @ViewInject(R.id.tv_area)
    private TextView tvArea;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    @ViewInject(R.id.tv_price)
    private TextView tvPrice;
    @ViewInject(R.id.my_refresh)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.lv_lease)
    private ListView leaseList;
    /**
     * Overlay shown whenever a panel is open and hidden together with the panels; the v_mask tap
     * target closes everything.
     */
    @ViewInject(R.id.ll_filter)
    private View filterLayout;
    @ViewInject(R.id.ll_area_list)
    private View areaPanel;
    @ViewInject(R.id.lv_city)
    private ListView cityList;
    @ViewInject(R.id.lv_community)
    private ListView communityList;
    @ViewInject(R.id.rv_type)
    private RecyclerView typePanel;
    @ViewInject(R.id.rv_price)
    private RecyclerView pricePanel;

    /**
     * Created by the presenter-driven init methods, so the show* and setDealType methods must not
     * run before those methods have.
     */
    private LeaseAdapter leaseAdapter;
    private CitySortAdapter cityAdapter;
    private CommunityAdapter communityAdapter;
    private NameAdapter priceAdapter;
    /**
     * Set by the presenter and read only when the user pulls for more.
     */
    private boolean loadMoreEnabled;
    // 当前打开的筛选框, 没有时为 null
    private View openPanel;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields and
        // @Event handler from it, so those fields are null until this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Assigned before initLeaseView so that the listeners wired during initialisation already
        // see a presenter.
        presenter = new LeasePresenterImpl(this);
        presenter.initLeaseView();
    }

    /**
     * Bound by xUtils to these ids; tapping the mask closes whichever panel is open without
     * choosing anything.
     */
    @Event({R.id.tv_left, R.id.tv_right, R.id.tv_publish, R.id.tv_area, R.id.tv_type, R.id.tv_price, R.id.v_mask})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                presenter.onTabSelected(0);
                break;
            case R.id.tv_right:
                presenter.onTabSelected(1);
                break;
            case R.id.tv_publish:
                presenter.onPublishClick();
                break;
            case R.id.tv_area:
                // toggle returns false when this heading's panel is already showing; that panel is
                // then closed and the presenter is not asked to open it again.
                if (toggle(areaPanel)) presenter.onAreaFilterOpened();
                break;
            case R.id.tv_type:
                if (toggle(typePanel)) presenter.onTypeFilterOpened();
                break;
            case R.id.tv_price:
                if (toggle(pricePanel)) presenter.onPriceFilterOpened();
                break;
            case R.id.v_mask:
                closeFilters();
                break;
        }
    }

    // 关闭已打开的筛选框; 返回 true 表示应打开 panel
    private boolean toggle(View panel) {
        // Compared before closeFilters clears openPanel. Example: with areaPanel open, tapping
        // area gives false and just closes it; tapping type gives true.
        boolean open = openPanel != panel;
        closeFilters();
        return open;
    }

    private void showPanel(View panel) {
        // Closing first fires the close callback for any other panel that was open. openPanel is
        // set only afterwards because closeFilters resets it to null.
        closeFilters();
        openPanel = panel;
        panel.setVisibility(View.VISIBLE);
        // The overlay appears together with the panel.
        filterLayout.setVisibility(View.VISIBLE);
    }

    private void closeFilters() {
        // A local copy is taken so that the close callback goes to the panel that was open, and
        // fires after openPanel already reads null. When nothing was open, no callback runs.
        View panel = openPanel;
        openPanel = null;
        // All three panels are hidden whichever was open, so no two can remain visible.
        areaPanel.setVisibility(View.GONE);
        typePanel.setVisibility(View.GONE);
        pricePanel.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
        if (panel == areaPanel) presenter.onAreaFilterClosed();
        if (panel == typePanel) presenter.onTypeFilterClosed();
        if (panel == pricePanel) presenter.onPriceFilterClosed();
    }

    private int color(int id) {
        // Turns a color resource id into a color int; the setXxxColor methods take resource ids,
        // not colors.
        return ContextCompat.getColor(getContext(), id);
    }

    private void openWeb(String path) {
        // The path is appended directly to the SERVICE_WEB_URL resource.
        MyWebViewActivity.open(getActivity(), getString(R.string.SERVICE_WEB_URL) + path);
    }

    @Override
    public void initHeader() {
        tvTitle.setText("房屋租售");
    }

    // 初始化: 城市与小区列表
    @Override
    public void initAreaLists() {
        cityAdapter = new CitySortAdapter(getContext(), new CitySortAdapter.OnCitySelectedListener() {
            @Override
            public void onCitySelected(CitySortModel city) {
                // Only the city's name is passed on; the presenter drives the community request
                // through loadCommunities.
                presenter.onCityFilterSelected(city.getName());
            }
        });
        cityList.setAdapter(cityAdapter);
        communityAdapter = new CommunityAdapter(getContext(), new CommunityAdapter.OnCommunitySelectedListener() {
            @Override
            public void onCommunitySelected(CommunityBean community) {
                presenter.onCommunitySelected(community);
            }
        });
        communityList.setAdapter(communityAdapter);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    // 初始化: 显示发布入口
    @Override
    public void showPublishEntry() {
        tvPublish.setVisibility(View.VISIBLE);
    }

    // 初始化: 厅室和价格选项, 并请求城市列表
    @Override
    public void setupFilters() {
        // Kept local because the room-type options never change, whereas the price adapter is a
        // field that setDealType refills.
        NameAdapter typeAdapter = new NameAdapter(getContext(), new NameAdapter.OnNameSelectedListener() {
            @Override
            public void onNameSelected(String name) {
                presenter.onRoomTypeSelected(name);
            }
        });
        typeAdapter.setNames(Arrays.asList("全部", "一室", "二室", "三室", "四室"));
        typePanel.setAdapter(typeAdapter);
        priceAdapter = new NameAdapter(getContext(), new NameAdapter.OnNameSelectedListener() {
            @Override
            public void onNameSelected(String name) {
                presenter.onPriceSelected(name);
            }
        });
        pricePanel.setAdapter(priceAdapter);
        // A null Gson result and a failed request both give the presenter an empty list, never
        // null.
        x.http().get(ApiUrls.getInstance().cityListUrl(x.app().getPackageName()), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                List<CityBean> cities = new Gson().fromJson(result, new TypeToken<List<CityBean>>(){}.getType());
                presenter.onCitiesLoaded(cities == null ? new ArrayList<CityBean>() : cities);
            }

            @Override
            protected void doFailure(String msg) {
                showLeaseToast(msg);
                presenter.onCitiesLoaded(new ArrayList<CityBean>());
            }
        });
    }

    // 每次切换租售/转让时调用: 价格选项跟随交易类型
    @Override
    public void setDealType(String dealType) {
        // priceAdapter must already exist, so setupFilters has to run first. 租售 selects the prices
        // in 元; any other value selects the ones in 万元.
        priceAdapter.setNames("租售".equals(dealType) ? RENT_PRICES : SALE_PRICES);
    }

    // 初始化: 房源列表与刷新/加载更多
    @Override
    public void initLeaseList() {
        leaseAdapter = new LeaseAdapter(getContext());
        leaseList.setAdapter(leaseAdapter);
        leaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter maps the ListView position to the bean that is passed on.
                presenter.onLeaseClick(leaseAdapter.getLease(position));
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout handle) {
                // A pull-to-refresh sends the presenter back to loadLeases, whose results go
                // through the on*Loaded path below.
                presenter.loadLeases();
            }

            @Override
            public void onLoadMore(RefreshLayout handle) {
                if (loadMoreEnabled) {
                    presenter.loadNextPage();
                } else {
                    // With paging off, the footer is finished at once so that it does not keep
                    // spinning.
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    // 初始化: 筛选选项的网格
    @Override
    public void initFilterGrids() {
        // Four columns hold the five room types in two rows; three columns hold the nine prices in
        // three rows.
        typePanel.setLayoutManager(new GridLayoutManager(getContext(), 4));
        pricePanel.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    // 初始化: 筛选框全部收起
    @Override
    public void closeAllFilters() {
        closeFilters();
    }

    @Override
    public void showFirstLoad() {
        ProgressDialogUtils.getInstance(getActivity()).show("加载中...");
    }

    @Override
    public void loadLeaseList(String type, String cityName, String communityId, String houseType, int minPrice,
                              int maxPrice, int pageIndex, int pageSize) {
        // The request handle is stored in the inherited cancelable field.
        cancelable = x.http().get(ApiUrls.getInstance().leaseListUrl(type, cityName, communityId, houseType, minPrice,
                maxPrice, pageIndex, pageSize), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                // Gson returns null for a body of "null", and that null is passed on unchanged.
                presenter.onLeasesLoaded(new Gson().<List<LeaseHouseInfoBean>>fromJson(result,
                        new TypeToken<List<LeaseHouseInfoBean>>(){}.getType()));
            }

            @Override
            protected void doFailure(String msg) {
                showLeaseToast(msg);
                // Null on failure, unlike the city request, which always passes a list.
                presenter.onLeasesLoaded(null);
            }

            @Override
            protected void doFinish() {
                // Both indicators are finished whichever one started the request, and the progress
                // dialog from showFirstLoad is ended on every outcome.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ProgressDialogUtils.getInstance(null).destroy();
            }
        });
    }

    // 首次加载或筛选后: 替换列表
    @Override
    public void showLeaseList(List<LeaseHouseInfoBean> list) {
        leaseAdapter.setLeases(list);
    }

    // 下一页: 追加到列表
    @Override
    public void appendLeaseList(List<LeaseHouseInfoBean> list) {
        leaseAdapter.appendLeases(list);
    }

    @Override
    public void setLeftTabBackground(int resId) {
        tvLeft.setBackground(ContextCompat.getDrawable(getContext(), resId));
    }

    @Override
    public void setLeftTabColor(int colorId) {
        tvLeft.setTextColor(color(colorId));
    }

    @Override
    public void setRightTabBackground(int resId) {
        tvRight.setBackground(ContextCompat.getDrawable(getContext(), resId));
    }

    @Override
    public void setRightTabColor(int colorId) {
        tvRight.setTextColor(color(colorId));
    }

    @Override
    public void setAreaFilterColor(int colorId) {
        tvArea.setTextColor(color(colorId));
    }

    @Override
    public void setAreaFilterIcon(int resId) {
        // The icon goes in the right-hand slot; 0 means no drawable in the other three.
        tvArea.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    @Override
    public void setTypeFilterColor(int colorId) {
        tvType.setTextColor(color(colorId));
    }

    @Override
    public void setTypeFilterIcon(int resId) {
        tvType.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    @Override
    public void setPriceFilterColor(int colorId) {
        tvPrice.setTextColor(color(colorId));
    }

    @Override
    public void setPriceFilterIcon(int resId) {
        tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    @Override
    public void openPriceFilter() {
        // Panels are shown only through showPanel, which keeps openPanel in step with what is
        // visible.
        showPanel(pricePanel);
    }

    @Override
    public void openAreaFilter() {
        showPanel(areaPanel);
    }

    @Override
    public void openTypeFilter() {
        showPanel(typePanel);
    }

    // 选定价格后收起
    @Override
    public void closePriceFilter() {
        // This closes whatever panel is open, and the presenter gets the close callback for that
        // panel.
        closeFilters();
    }

    // 选定厅室后收起
    @Override
    public void closeTypeFilter() {
        closeFilters();
    }

    // 选定小区 (或"全部"城市) 后收起
    @Override
    public void closeAreaFilter() {
        closeFilters();
    }

    @Override
    public void setCityLabel(String text) {
        tvArea.setText(text);
    }

    @Override
    public void setRoomTypeLabel(String text) {
        tvType.setText(text);
    }

    @Override
    public void setPriceLabel(String text) {
        tvPrice.setText(text);
    }

    @Override
    public void loadCommunities(String cityName) {
        // On failure the presenter receives null instead of a community list.
        x.http().get(ApiUrls.getInstance().communityListUrl(cityName, x.app().getPackageName()), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                presenter.onCommunitiesLoaded(new Gson().<List<CommunityBean>>fromJson(result,
                        new TypeToken<List<CommunityBean>>(){}.getType()));
            }

            @Override
            protected void doFailure(String msg) {
                showLeaseToast(msg);
                presenter.onCommunitiesLoaded(null);
            }
        });
    }

    @Override
    public void showCityList(List<CitySortModel> list) {
        cityAdapter.setCities(list);
    }

    @Override
    public void showCommunityList(List<CommunityBean> list) {
        communityAdapter.setCommunities(list);
    }

    // 已登录时点发布: 打开发布页
    @Override
    public void openPublishPage() {
        UserBean user = new UserModelImpl().getUser();
        // If no user is stored, UserId is sent empty.
        openWeb("Lease/LeasePublish?UserId=" + (user == null ? "" : user.getId()));
    }

    @Override
    public void navigateToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // SINGLE_TOP reuses a LoginActivity already on top of the task instead of stacking a
        // second one; setFlags also replaces any earlier flags on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void showLeaseToast(String msg) {
        ToastUtils.ToastShow(getActivity(), msg);
    }

    @Override
    public void showLeaseDetail(LeaseHouseInfoBean bean) {
        // The detail page is addressed by the listing's id appended to the path.
        openWeb("Lease/LeaseView/" + bean.getId());
    }
}
