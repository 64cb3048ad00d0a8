package tw.solvetro.android.ui.Index;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import support.AppTest;
import wx.cust.android.R;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    static final String[] TABS = {"index", "lease", "shop", "my"};

    static int res(MainActivity main, String type, String name) {
        return main.getResources().getIdentifier(name, type, main.getPackageName());
    }

    @Test
    public void startsOnIndexAndEachTabSelectsItsPage() throws Exception {
        serve("{}");
        MainActivity main = start(MainActivity.class, null);
        assertTab(main, 0);
        for (int tab : new int[]{2, 1, 3, 0}) {
            main.findViewById(res(main, "id", "ll_" + TABS[tab])).performClick();
            assertTab(main, tab);
        }
    }

    static void assertTab(MainActivity main, int selected) {
        assertEquals(selected, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        for (int i = 0; i < 4; i++) {
            ImageView icon = (ImageView) main.findViewById(res(main, "id", "iv_" + TABS[i]));
            TextView text = (TextView) main.findViewById(res(main, "id", "tv_" + TABS[i]));
            String image = "home_" + TABS[i] + (i == selected ? "_press" : "_nomal");
            assertEquals(res(main, "mipmap", image), shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(main.getColor(i == selected ? R.color.main_selected_color : R.color.black), text.getCurrentTextColor());
        }
    }

    @Test
    public void backAsksFirstAndOnlyConfirmQuits() throws Exception {
        serve("{}");
        MainActivity main = start(MainActivity.class, null);
        AlertDialog dialog = back(main);
        dialog.getButton(BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing() || main.isFinishing());
        dialog = back(main);
        System.setSecurityManager(new SecurityManager() { // 确定 ends the process: catch that exit
            public void checkPermission(Permission p) {}
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            dialog.getButton(BUTTON_NEGATIVE).performClick();
            settle();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }

    static AlertDialog back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出\n确定要退出程序吗?\n确定\n取消\n", texts(dialog.getWindow().getDecorView()));
        return dialog;
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        String data = "{'versions':[{'PackageName':'wx.cust.android','VersionCode':%s,'VersionName':'%<s.0','Url':'http://p/a'}]}";
        serve(String.format(data, 1));
        start(MainActivity.class, null);
        settle();
        assertNull(update());
        server.stop();
        serve(String.format(data, 2));
        start(MainActivity.class, null);
        waitFor(() -> "发现新版本 2.0\n是否更新到新版本？\n以后再说\n更新\n".equals(update()));
    }

    static String update() { // the texts of the update dialog, if one was shown
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            String texts = texts(d.getWindow().getDecorView());
            if (texts.startsWith("发现新版本")) return texts;
        }
        return null;
    }
}
