/*
 * Contract for storing the door-key list and reading it back, implemented over the local database.
 */
package tw.solvetro.android.model;

import java.util.List;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;

public interface ZdylOpenDoorModel {
    void saveKeyList(List<ZdylOpenDoorKeyBean> data);
    List<ZdylOpenDoorKeyBean> loadKeyList();
}
