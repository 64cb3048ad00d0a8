/*
 * Declares the single write operation for the permission kept on the device.
 */
package tw.solvetro.android.model;

import tw.solvetro.android.bean.PermissionBean;

/**
 * Local store for the user's permission. null clears it.
 */
public interface PermissionModel {
    void updatePermission(PermissionBean permission);
}
