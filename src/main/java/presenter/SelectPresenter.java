/*
 * Presenter contract for choosing a city and a community. It covers the city list, the location
 * result, selection, the title, retry, and the replies of the city and community requests.
 */
package presenter;

import java.util.List;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;

public interface SelectPresenter {
    void init();
    void showCityList();
    void onRetry();
    void setTitle(String title);
    void selectCity(String city);
    void onLocationCity(String city);
    void onLocationEnd();
    void selectCommunity(CommunityBean community);
    void finishSelect();
    /** null when the body is empty. */
    void onCommunitiesLoaded(List<CommunityBean> list);
    /** null when the body is empty. */
    void onCitiesLoaded(List<CityBean> list);
    void onLoadFailed(String msg);
    /** Runs after success and failure. */
    void onLoadFinished();
}
