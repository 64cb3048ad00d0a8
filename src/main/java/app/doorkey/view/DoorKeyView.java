/*
 * Callbacks a door-key presenter uses to drive its screen: refresh state, list setup, messages,
 * fetching and creating keys by community id and mobile, the expiry picker and sharing.
 */
package app.doorkey.view;

import android.support.annotation.NonNull;

import java.util.List;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;

public interface DoorKeyView {

    void finishRefresh();

    void autoRefresh();

    void initListView();

    void initMaterialRefresh();

    void showMsg(String msg);

    void getOpenDoorKey(String commId,String mobile);

    void setKeyList(List<ZdylOpenDoorKeyBean> data);

    void showSelectExpireTime(@NonNull ZdylOpenDoorKeyBean zdylOpenDoorKey);
    void createMKey(String commId,String mobile, String keyId,String expireTime);
    void shareToWeChat(String shareId);
}
