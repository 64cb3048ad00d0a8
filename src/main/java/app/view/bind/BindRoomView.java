/*
 * Declares a stepwise room picker over city, community, building, unit and room. The get methods
 * request a level's options, the show methods list them, the setTv methods display the chosen name
 * and the unChoiced methods clear a level. toNext passes the result on in a Bundle.
 */
package app.view.bind;

import android.os.Bundle;

import java.util.List;
import java.util.Set;

import tw.solvetro.android.bean.BindBuildBean;
import tw.solvetro.android.bean.BindRoomBean;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;

public interface BindRoomView {

    void toNext(Bundle bundle);

    void setTvCityText(String cityName);

    void setTvCommunityText(String communityName);

    void setTvBuildText(String BuildName);

    void setTvUnitText(String UnitName);

    void setTvRoomText(String roomName);

    void unChoicedBuild();

    void unChoicedCommunity();

    void unChoicedUnit();

    void unChoicedRoom();

    void getCity();

    void getCommunity(CityBean item);

    void getBuild(CommunityBean item);

    void getUnit(CommunityBean mNowCommunity, BindBuildBean mNowBuild);

    void getRoom(List<BindRoomBean> roomBeens, int mFrom);

    void showCityList(List<CityBean> citys);

    void showCommunityList(List<CommunityBean> communityBeens);

    void showBuildList(List<BindBuildBean> buildBeens);

    /**
     * Units arrive as a Set of integers rather than beans, so each unit is known only by its
     * number and duplicates collapse.
     */
    void showUnitList(Set<Integer> units);

    void showRoomList(List<BindRoomBean> bindTwo);

    void showMsg(String msg);

    void hideProgress();
}
