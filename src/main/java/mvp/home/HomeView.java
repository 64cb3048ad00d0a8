/*
 * Contract for the home container: paging setup, the icon and text colour of each of the four
 * bottom tabs, page switching, the door-key request and its result, and messages.
 */
package mvp.home;

import java.util.List;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;

/**
 * Home container view. Colour arguments are R.color ids, image arguments R.mipmap ids.
 */
public interface HomeView {
    void initViewPage();
    void initOnClick();
    void checkUpdate();
    void initMiaoDouSDK();
    void setIvIndexImageResource(int id);
    void setTvIndexTextColor(int color);
    void setIvLeaseImageResource(int id);
    void setTvLeaseTextColor(int color);
    void setIvShopImageResource(int id);
    void setTvShopTextColor(int color);
    void setIvMyImageResource(int id);
    void setTvMyTextColor(int color);
    void setCurrentItem(int position);
    void getOpenDoorKey(String commId, String mobile);
    void setKeyList(List<ZdylOpenDoorKeyBean> keys);
    void showMsg(String msg);
}
