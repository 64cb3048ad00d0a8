package mvp.view;

import java.util.List;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.view.CitySortModel;

/**
 * Lease list screen view contract. Resource arguments are R ids (drawable, mipmap or color) chosen
 * by the presenter.
 */
public interface LeaseView {
    void initHeader();
    void initLeaseView();

    void setLeftTabBackground(int resId);
    void setLeftTabColor(int colorId);
    void setRightTabBackground(int resId);
    void setRightTabColor(int colorId);

    void setAreaFilterColor(int colorId);
    void setAreaFilterIcon(int resId);
    void setTypeFilterIcon(int resId);
    void setTypeFilterColor(int colorId);
    void setPriceFilterColor(int colorId);
    void setPriceFilterIcon(int resId);

    void expandPriceFilter();
    void collapsePriceFilter();
    void expandTypeFilter();
    void collapseTypeFilter();
    void expandAreaFilter();
    void collapseAreaFilter();
    void dismissFilters();

    void setCityLabel(String text);
    void setTypeLabel(String text);
    void setRoomTypeLabel(String text);
    void setPriceLabel(String text);
    void resetRoomFilter();

    void navigateToLogin();
    void navigateToPublish();

    /**
     * pageIndex starts at 1. minPrice and maxPrice are whole amounts; the presenter uses 999999 or
     * 999999999 to mean no upper bound. An empty string means no filter.
     */
    void loadLeaseList(String type, String cityName, String community, String houseType, int minPrice, int maxPrice, int pageIndex, int pageSize);
    void loadLeasesByCity(String cityName);
    void showFirstLoad();
    /**
     * Used when the presenter asks for the list to be replaced rather than extended.
     */
    void replaceLeaseList(List<LeaseHouseInfoBean> list);
    void appendLeaseList(List<LeaseHouseInfoBean> list);
    void loadMore();
    /**
     * The presenter disables loading more once a page returns fewer rows than pageSize.
     */
    void setLoadMoreEnabled(boolean enabled);
    void showLeaseToast(String msg);
    void showLeaseDetail(LeaseHouseInfoBean bean);

    void setupFilters();
    void showAreaList();
    void showCityList(List<CitySortModel> list);
    void showCommunityList(List<CommunityBean> list);
}
