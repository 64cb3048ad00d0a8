/*
 * Operations the door-key screen asks of its presenter: loading, refreshing and listing keys,
 * choosing an expiry, creating a key and sharing it.
 */
package app.doorkey.presenter;

import android.support.annotation.NonNull;

import java.util.List;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;

public interface DoorKeyPresenter {

    void init();

    void requestOpenDoorKey();

    void showKeyList(List<ZdylOpenDoorKeyBean> list);

    void refresh();
    void finishRefresh();
    void showExpireTimeDialog(ZdylOpenDoorKeyBean key);
    void createKey(@NonNull ZdylOpenDoorKeyBean key, String expireTime);
    void shareKey(String shareId);
}
