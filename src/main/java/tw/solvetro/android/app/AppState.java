/*
 * Singleton app state. The login flag lives in the private "app_state" SharedPreferences and is
 * read again on every call; commit writes it before returning. The bind-community flag is kept
 * only in memory, so it is false again after the process restarts. prefs relies on x.app(), which
 * MyApplication sets up through x.Ext.init.
 */
package tw.solvetro.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

/**
 * Login flag (kept across restarts) and whether the user is bound to the chosen community.
 */
public class AppState {
    private static AppState instance;
    private boolean bindCommunity;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return x.app().getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return prefs().getBoolean("login", false);
    }

    public void setLogin(boolean login) {
        prefs().edit().putBoolean("login", login).commit();
    }

    public boolean isBindCommunity() {
        return bindCommunity;
    }

    public void setBindCommunity(boolean bindCommunity) {
        this.bindCommunity = bindCommunity;
    }
}
