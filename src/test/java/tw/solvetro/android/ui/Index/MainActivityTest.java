package tw.solvetro.android.ui.Index;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnIndexAndShopTabShowsShop() throws Exception {
        serve("{}");
        MainActivity main = start(MainActivity.class, null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.ll_shop).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getResources().getColor(R.color.main_selected_color),
                ((android.widget.TextView) main.findViewById(R.id.tv_shop)).getCurrentTextColor());
    }

    private static final String KEY = "{'ID':'k1','Mobile':'138','CommId':'5001','UserID':'u1','Pid':'p1','KsId':'s1','LockId':'L1'}";
    private JsonObject data;

    /** A logged-in user (mobile 138) with community 5001 stored; the server holds that community and keys. */
    private void loggedIn(String keys) throws Exception {
        data = JsonParser.parseString(("{'communities':[{'Id':'c1','CommID':'5001'}],'keys':[" + keys + "]}")
                .replace('\'', '"')).getAsJsonObject();
        server = ApiServer.start(18090, data);
        new UserModelImpl().saveOrUpdate(new Gson().fromJson("{'Mobile':'138'}", UserBean.class));
        AppState.getInstance().setLogin(true);
        new CommunityModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'c1','CommID':'5001'}", CommunityBean.class));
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
        data.getAsJsonArray("keys").remove(0); // an empty answer clears them
        main.pause().resume();
        waitFor(() -> MiaodouKeyAgent.keyList.isEmpty());
        assertEquals(0, new ZdylOpenDoorModelImpl().loadKeyList().size());
    }

    @Test
    public void aFailedRequestGivesTheStoredKeys() throws Exception {
        loggedIn("");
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
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> !MiaodouKeyAgent.keyList.isEmpty());
        main.findViewById(R.id.ll_onekey_open_the_door).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在开门...", shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("开门成功"));
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void withoutKeysOrOnAListedErrorTheDialogCloses() throws Exception {
        loggedIn("");
        List<MDVirtualKey> none = MiaodouKeyAgent.keyList;
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> MiaodouKeyAgent.keyList != none); // the empty answer has come
        View open = main.findViewById(R.id.ll_onekey_open_the_door);
        open.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowToast.showedToast("开门成功"));
        MiaodouKeyAgent.keyList.add(MiaodouKeyAgent.makeVirtualKey(main, "u1", "p1", "s1", "L1"));
        for (int code : new int[]{-2003, 0, -2001, -2008}) { // one code of each case group
            settle(); // xUtils drops a click that follows the last one within 300 ms
            ShadowToast.reset();
            MiaodouKeyAgent.refuseCode = code;
            open.performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(code != -2008, ShadowToast.showedToast("开门失败,请重试")); // an unlisted code is only logged
        }
    }
}
