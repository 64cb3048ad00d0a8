/*
 * Tests MainActivity's tab bar, its back-key exit dialog, the version check, and the door keys
 * fetched for a logged-in user and handed to the key agent. The key tests give ApiServer a
 * JsonObject they keep in data and later edit, so the server's next answers follow those edits.
 * The key agent's static keyList and refuseCode let the tests read what the app gave the lock and
 * force it to refuse. resetLock clears the refusal after every test.
 */
package tw.solvetro.android.ui.Index;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.security.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;
import support.AppTest;
import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.model.impl.ZdylOpenDoorModelImpl;
import wx.cust.android.R;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    /**
     * The order matches the ViewPager page index. The names build the ids ll_, iv_ and tv_ and the
     * mipmaps home_<tab>_press and home_<tab>_nomal.
     */
    static final String[] TABS = {"index", "lease", "shop", "my"};

    static int res(MainActivity main, String type, String name) {
        // getIdentifier returns 0 for an unknown name, which makes the lookups fail.
        return main.getResources().getIdentifier(name, type, main.getPackageName());
    }

    @Test
    public void startsOnIndexAndEachTabSelectsItsPage() throws Exception {
        serve("{}");
        MainActivity main = start(MainActivity.class, null);
        assertTab(main, 0);
        // The order moves to each tab once and ends back on index, so each step must also unselect
        // the previous tab.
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
        // The positive button only closes the dialog; the activity keeps running.
        assertFalse(dialog.isShowing() || main.isFinishing());
        dialog = back(main);
        // checkPermission allows everything else, so only checkExit changes behaviour and turns
        // the exit into an exception the test can catch.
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
            // Removed in finally so the manager does not outlive this test.
            System.setSecurityManager(null);
        }
        // The activity is already finishing when exit is called.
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
        // "%<s" reuses the previous argument, so 1 gives VersionCode 1 and VersionName "1.0".
        String data = "{'versions':[{'PackageName':'wx.cust.android','VersionCode':%s,'VersionName':'%<s.0','Url':'http://p/a'}]}";
        serve(String.format(data, 1));
        start(MainActivity.class, null);
        settle();
        // Version 1 offers nothing, while version 2 offers an update.
        assertNull(update());
        // Stopped first because the new server takes the same port.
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

    private static final String KEY = "{'ID':'k1','Mobile':'138','CommId':'5001','UserID':'u1','Pid':'p1','KsId':'s1','LockId':'L1'}";
    private JsonObject data;

    /** A logged-in user (mobile 138) with community 5001 stored; the server holds that community and keys. */
    private void loggedIn(String keys) throws Exception {
        // ApiServer gets the JsonObject itself rather than a string, so later edits to data reach
        // its answers.
        data = JsonParser.parseString(("{'communities':[{'Id':'c1','CommID':'5001'}],'keys':[" + keys + "]}")
                .replace('\'', '"')).getAsJsonObject();
        server = ApiServer.start(18090, data);
        new UserModelImpl().saveOrUpdate(new Gson().fromJson("{'Mobile':'138'}", UserBean.class));
        AppState.getInstance().setLogin(true);
        new CommunityModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'c1','CommID':'5001'}", CommunityBean.class));
        // A new empty list, so a test can tell by identity when the app replaces it.
        MiaodouKeyAgent.keyList = new ArrayList<>();
    }

    @After
    public void resetLock() {
        MiaodouKeyAgent.refuseCode = null; // the stand-in lock is shared by all tests
    }

    @Test
    public void keysAreFetchedStoredAndGivenToTheLockAtStartAndOnResume() throws Exception {
        loggedIn(KEY);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MiaodouKeyAgent.keyList.size() == 1);
        assertEquals("L1", MiaodouKeyAgent.keyList.get(0).lockId);
        assertEquals("k1", new ZdylOpenDoorModelImpl().loadKeyList().get(0).getID());
        // Removing the only key makes the next answer empty; after resume the lock list and the
        // stored keys are both emptied.
        data.getAsJsonArray("keys").remove(0); // an empty answer clears them
        main.pause().resume();
        waitFor(() -> MiaodouKeyAgent.keyList.isEmpty());
        assertEquals(0, new ZdylOpenDoorModelImpl().loadKeyList().size());
    }

    @Test
    public void aFailedRequestGivesTheStoredKeys() throws Exception {
        loggedIn("");
        // The request fails, and the keys saved before start are given to the lock instead.
        data.remove("communities"); // the server knows no community 5001: the request fails
        new ZdylOpenDoorModelImpl().saveKeyList(Arrays.asList(new Gson().fromJson(KEY, ZdylOpenDoorKeyBean.class)));
        start(MainActivity.class, null);
        waitFor(() -> MiaodouKeyAgent.keyList.size() == 1);
        assertEquals("L1", MiaodouKeyAgent.keyList.get(0).lockId);
    }

    @Test
    public void oneKeyOpenOpensWithTheKeyAndPlaysTheDoorSound() throws Exception {
        loggedIn(KEY);
        // the host's part: a ring volume above 0, and Robolectric's media player plays only sources it is told of
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        Uri sound = Uri.parse("android.resource://wx.cust.android/" + R.raw.open_door);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player created, so the door sound's player can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> !MiaodouKeyAgent.keyList.isEmpty());
        main.findViewById(R.id.ll_onekey_open_the_door).performClick();
        // The progress dialog has already closed by the time the click returns.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在开门...", shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("开门成功"));
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void withoutKeysOrOnAListedErrorTheDialogCloses() throws Exception {
        loggedIn("");
        // Keeping the initial list lets the wait below detect the app's replacement once the empty
        // answer arrives.
        List<MDVirtualKey> none = MiaodouKeyAgent.keyList;
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> MiaodouKeyAgent.keyList != none); // the empty answer has come
        View open = main.findViewById(R.id.ll_onekey_open_the_door);
        open.performClick();
        // With no keys the dialog closes and no success toast shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowToast.showedToast("开门成功"));
        MiaodouKeyAgent.keyList.add(MiaodouKeyAgent.makeVirtualKey(main, "u1", "p1", "s1", "L1"));
        for (int code : new int[]{-2003, 0, -2001, -2008}) { // one code of each case group
            settle(); // xUtils drops a click that follows the last one within 300 ms
            ShadowToast.reset();
            MiaodouKeyAgent.refuseCode = code;
            open.performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Each code makes the open fail and closes the dialog. All but -2008 show the failure
            // toast.
            assertEquals(code != -2008, ShadowToast.showedToast("开门失败,请重试")); // an unlisted code is only logged
        }
    }
}
