/*
 * Presenter contract for the lease list. It covers tab and publish clicks, the filters (city,
 * community, price, area and room type, with open and close events for each panel), paged loading,
 * and the replies of the city, community and lease requests.
 */
package mvp.presenter;

import java.util.List;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.LeaseHouseInfoBean;

public interface LeasePresenter {
    void initLeaseView();
    void onTabSelected(int pos);
    void onPublishClick();
    void loadLeases();
    void loadNextPage();
    /** list must not be null. */
    void onCitiesLoaded(List<CityBean> list);
    void onCommunitySelected(CommunityBean community);
    void onPriceFilterOpened();
    void onPriceFilterClosed();
    void onAreaFilterOpened();
    void onAreaFilterClosed();
    void onTypeFilterOpened();
    void onTypeFilterClosed();
    void onLeasesLoaded(List<LeaseHouseInfoBean> list);
    void onCityFilterSelected(String city);
    void onCommunitiesLoaded(List<CommunityBean> list);
    void onRoomTypeSelected(String roomType);
    void onPriceSelected(String price);
    void onLeaseClick(LeaseHouseInfoBean lease);
}
