/*
 * Interface only, with no state; implementations carry out each call. The two lists each get their
 * own side bar, index text and adapter setup, and visibility moves between them through hideCity
 * with showCommunity, or hideCommunity with showCity. The location client is configured by
 * initBDLocation and is started and stopped by separate calls.
 */
package views;

import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import tw.solvetro.android.view.Celllist;
import tw.solvetro.android.view.CitySortModel;

/**
 * Community selection: a city list (state 1) and the chosen city's community list (state 2).
 */
public interface SelectView {
    void showProgress(String msg);
    void hideProgress();
    void showMessage(String msg);
    void initCitySideBar();
    void initCommunitySideBar();
    /** Needs initLvAdapter first. */
    void initLvCity();
    void initLvCommunity();
    void initLvAdapter();
    void initBDLocation(LocationClientOption option);
    void startBDLocation();
    void stopBDLocation();
    /** An empty city means location failed. */
    void setLocation(String city);
    void getCityList();
    /** list must not be null. */
    void setCityList(List<CitySortModel> list);
    /**
     * Sets the letters for the city side bar; setCommunityIndexText does the same for the
     * community list.
     */
    void setIndexText(ArrayList<String> letters);
    void setCommunityIndexText(ArrayList<String> letters);
    void getCommunityList(String city);
    void setTitle(String title);
    void showReTry(int visibility);
    void setReTryText(String text);
    void setReTryTextColor(int colorRes);
    void showReTryCity();
    /** list must not be null. */
    void setCommunityList(List<Celllist> list);
    void hideCity();
    void hideCommunity();
    void showCommunity();
    void showCity();
    void showSwitchCity();
    void toMainActivity();
    void setJPushTags(Set<String> tags);
}
