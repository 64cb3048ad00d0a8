/*
 * Reads and writes the whole user as one Gson JSON string under the key user, in the private
 * preferences file also named user. Each call opens the preferences again and builds a new Gson.
 */
package tw.solvetro.android.model.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.xutils.x;

import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;

// 用户带有已绑定小区列表，xUtils 存不了 List，所以整个用户以 JSON 存在 SharedPreferences 里
public class UserModelImpl implements UserModel {
    private static final String KEY = "user";

    private SharedPreferences prefs() {
        return x.app().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Override
    public UserBean getUser() {
        String json = prefs().getString(KEY, null);
        // A missing key gives null, which callers take to mean no logged-in user.
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }

    @Override
    public void saveOrUpdate(UserBean user) {
        prefs().edit().putString(KEY, new Gson().toJson(user)).commit();
    }
}
