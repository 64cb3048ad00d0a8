/*
 * Checks the fourth tab of MainActivity in the logged-out and logged-in states: the name it shows
 * and which activity each entry starts. Login is applied by storing a user, setting the flag and
 * pausing and resuming the activity.
 */
package fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import support.AppTest;
import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Index.MainActivity;
import wx.cust.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MyFragmentTest extends AppTest {

    @Test
    public void showsTheLoginEntryOrTheUserAndOpensTheirScreens() throws Exception {
        serve("{}");
        AppState.getInstance().setLogin(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        started(main); // the index asks for a community, and again on each resume
        main.findViewById(R.id.ll_my).performClick();
        // Index 3 is the fourth fragment the manager holds, the one ll_my shows.
        View my = main.getSupportFragmentManager().getFragments().get(3).getView();
        TextView name = my.findViewById(R.id.tv_name);
        assertEquals("登录", name.getText().toString());
        assertEquals("LoginActivity", opens(main, my, R.id.tv_name));
        assertEquals("LoginActivity", opens(main, my, R.id.tv_user));
        assertEquals("CouponActivity", opens(main, my, R.id.tv_coupon));
        new UserModelImpl().saveOrUpdate(new Gson().fromJson("{'Mobile':'138','NickName':'张三'}", UserBean.class));
        AppState.getInstance().setLogin(true);
        // The name only changes after the pause and resume, which reread the stored user.
        controller.pause().resume();
        started(main);
        assertEquals("张三", name.getText().toString());
        assertEquals("UserActivity", opens(main, my, R.id.tv_user));
        // Logged in, tv_name starts nothing, so opens returns null.
        assertNull(opens(main, my, R.id.tv_name));
    }

    static String opens(MainActivity main, View my, int id) {
        settle(); // xUtils drops a click within 300 ms of the last one
        my.findViewById(id).performClick();
        Intent i = started(main);
        // Keeps the part after the last dot, so ".ui.User.LoginActivity" becomes "LoginActivity".
        // A click that starts nothing gives null.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
