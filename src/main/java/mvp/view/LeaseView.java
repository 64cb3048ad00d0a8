/*
 * Lists the operations LeasePresenterImpl calls on the listing screen. They cover tab and filter
 * styling, opening and closing filter panels, setting labels, fetch requests that carry every
 * filter, and showing or appending result pages.
 */
package mvp.view;

import java.util.List;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.view.CitySortModel;

public interface LeaseView {
    void initHeader();
    void openPublishPage();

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

    void initFilterGrids();
    void closeAllFilters();
    void openTypeFilter();
    void closePriceFilter();
    void initAreaLists();
    void openPriceFilter();
    void closeAreaFilter();

    void setCityLabel(String text);
    void setDealType(String dealType);
    void setRoomTypeLabel(String text);
    void setPriceLabel(String text);
    void closeTypeFilter();

    void navigateToLogin();
    void showPublishEntry();

    /**
     * type is "租售" or "转让". An empty cityName, communityId or houseType means no filter on that
     * field. The price bounds are in yuan.
     */
    void loadLeaseList(String type, String cityName, String communityId, String houseType, int minPrice, int maxPrice, int pageIndex, int pageSize);
    void loadCommunities(String cityName);
    void showFirstLoad();
    /**
     * Used for the next page: the rows are added after those already shown.
     */
    void appendLeaseList(List<LeaseHouseInfoBean> list);
    void showLeaseList(List<LeaseHouseInfoBean> list);
    void initLeaseList();
    /**
     * Set to false when a page comes back with fewer rows than the page size, and true otherwise.
     */
    void setLoadMoreEnabled(boolean enabled);
    void showLeaseToast(String msg);
    void showLeaseDetail(LeaseHouseInfoBean bean);

    void setupFilters();
    void openAreaFilter();
    void showCityList(List<CitySortModel> list);
    /**
     * The list may begin with an id-less "全部小区" entry when a city is selected.
     */
    void showCommunityList(List<CommunityBean> list);
}
