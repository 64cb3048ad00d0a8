/*
 * Declares read and replace access to the one user record kept on the device.
 */
package tw.solvetro.android.model;

import tw.solvetro.android.bean.UserBean;

/**
 * Local store for the logged-in user. getUser returns null when none is stored.
 */
public interface UserModel {
    UserBean getUser();
    void saveOrUpdate(UserBean user);
}
