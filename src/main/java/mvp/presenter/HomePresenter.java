/*
 * Presenter contract for home: setup, tab clicks, and the door-key request and reply.
 */
package mvp.presenter;

import java.util.List;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;

public interface HomePresenter {
    void initHome();
    void onTabClick(int id);
    void fetchOpenDoorKey();
    void onKeyListLoaded(List<ZdylOpenDoorKeyBean> keys);
}
