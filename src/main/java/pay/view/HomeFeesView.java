/*
 * Declares what a fees screen's presenter calls on its view: switching the shown view type,
 * listing bound houses and naming the current one, showing messages, setting a text color and a
 * background resource for each of four labels, sending a notify-data broadcast and setting up the
 * view pages.
 */
package pay.view;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;

/**
 * 缴费
 *
 */

public interface HomeFeesView{

    void switchView(int viewType);

    void showHouseList(List<BindCommunityBean> list);

    void setCurrHouseName(String currHouse);

    void showMsg(String message);

    void setTvPayMentHistoryTextColor(int color);

    void setTvCurrentFeesTextColor(int color);

    void setTvCurrentAdvanceTextColor(int color);

    void setTvMonthBillTextColor(int color);

    void setTvPayMentHistoryBackground(int resId);

    void setTvCurrentAdvanceBackground(int resId);

    void setTvCurrentFeesBackground(int resId);

    void setTvMonthBillBackground(int resId);

    void sendNotifyDataBroadcast();

    void initViewPage();
}
