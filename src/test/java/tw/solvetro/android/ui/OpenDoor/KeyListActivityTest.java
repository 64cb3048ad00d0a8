/*
 * Opens KeyListActivity with user 138 and community 5001 stored locally and a local ApiServer
 * holding the given keys. Tests change that live data between pull-to-refresh gestures to check
 * reloading. They also set the share dialog's date and time pickers to a chosen offset from now to
 * check the expiry limits and the share request sent to WeChat.
 */
package tw.solvetro.android.ui.OpenDoor;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.ApiServer;
import support.AppTest;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import wx.cust.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class KeyListActivityTest extends AppTest {
    /**
     * One key for user 138 in community 5001. LockName and Memo are what its row shows.
     */
    private static final String KEY = "{'ID':'k1','Mobile':'138','CommId':'5001','LockName':'东门','Memo':'前门'}";
    private JsonObject data;
    private ListView list;

    /** The user 138 with community 5001 stored opens the key list; the server holds the given keys. */
    private KeyListActivity open(String keys) throws Exception {
        // Single quotes become double quotes so JsonParser reads standard JSON. An empty argument
        // gives an empty keys array.
        data = JsonParser.parseString(("{'communities':[{'Id':'c1','CommID':'5001'}],'users':[{'Id':'u1','Mobile':'138'}],"
                + "'keys':[" + keys + "]}").replace('\'', '"')).getAsJsonObject();
        server = ApiServer.start(18090, data);
        new UserModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'u1','Mobile':'138'}", UserBean.class));
        new CommunityModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'c1','CommID':'5001'}", CommunityBean.class));
        // Cleared so that a request left over from an earlier test is not taken for this test's
        // share.
        WXAPIFactory.lastReq = null;
        KeyListActivity a = start(KeyListActivity.class, null);
        list = (ListView) a.findViewById(R.id.listview);
        return a;
    }

    private static void pull(View v) {
        // One timestamp serves the whole gesture. The finger moves from y 10 to y 300, a 290-pixel
        // pull, and lifts there.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
    }

    /** Taps share on the first key and confirms the picker set to now + the given minutes. */
    private void share(int minutes) {
        settle();
        // Uses a row view that the adapter builds for position 0, rather than a child the list has
        // laid out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_share).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom frame holds one layout: the date picker is its first child and the
        // time picker its second.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        // The expiry is taken from the current clock, so share(60) asks for one hour from now and
        // share(25 * 60) asks for 25 hours.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        ((DatePicker) pickers.getChildAt(0)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) pickers.getChildAt(1)).setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) pickers.getChildAt(1)).setCurrentMinute(c.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog runs its button's listener from the looper
    }

    @Test
    public void listsTheKeysAndPullToRefreshReloads() throws Exception {
        KeyListActivity a = open("");
        View empty = a.findViewById(R.id.rl_no_content);
        // An empty key list shows the no-content view.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Adding the key to the live server data makes the next pull return it.
        data.getAsJsonArray("keys").add(JsonParser.parseString(KEY));
        pull(a.findViewById(R.id.refresh));
        waitFor(() -> empty.getVisibility() == View.GONE);
        assertEquals("东门\n前门\n分享\n", texts(list.getAdapter().getView(0, null, list)));
        data.getAsJsonArray("keys").remove(0); // the refresh has ended: a second pull reloads too
        pull(a.findViewById(R.id.refresh));
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void shareCreatesTheKeyOnTheServerAndSendsItsLinkThroughWeChat() throws Exception {
        open(KEY);
        share(60);
        // Waits until the share reaches the stubbed WeChat API.
        waitFor(() -> WXAPIFactory.lastReq != null);
        // The server records each created share under keyShares, and the link is built from that
        // share's Id.
        JsonObject created = data.getAsJsonArray("keyShares").get(0).getAsJsonObject();
        assertEquals("k1", created.get("KeyId").getAsString());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("http://wx.keyshare.example/Home/QrCode?Id=" + created.get("Id").getAsString(),
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(0, req.scene);
    }

    @Test
    public void anExpiryUnder15MinutesOrOver24HoursIsRefused() throws Exception {
        open(KEY);
        // Ten minutes is under the 15-minute floor.
        share(10);
        assertTrue(ShadowToast.showedToast("有效期最低为15分钟,请重新选择"));
        // Twenty-five hours is over the 24-hour ceiling.
        share(25 * 60);
        assertTrue(ShadowToast.showedToast("有效期最长为24小时,请重新选择"));
        settle();
        // Neither refused share reached the server or the share API.
        assertFalse(data.has("keyShares"));
        assertNull(WXAPIFactory.lastReq);
    }
}
