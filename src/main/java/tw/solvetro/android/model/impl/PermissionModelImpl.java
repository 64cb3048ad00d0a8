/*
 * Turns the permission into JSON with Gson and writes it under the key permission, in a private
 * preferences file of the same name.
 */
package tw.solvetro.android.model.impl;

import android.content.Context;

import com.google.gson.Gson;

import org.xutils.x;

import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.model.PermissionModel;

// 权限没有可建表的字段，以 JSON 存在 SharedPreferences 里；null 时删除
public class PermissionModelImpl implements PermissionModel {

    @Override
    public void updatePermission(PermissionBean permission) {
        String json = permission == null ? null : new Gson().toJson(permission);
        // SharedPreferences treats a null string value as removal of the key. commit writes
        // synchronously, and its boolean result is not checked.
        x.app().getSharedPreferences("permission", Context.MODE_PRIVATE).edit().putString("permission", json).commit();
    }
}
