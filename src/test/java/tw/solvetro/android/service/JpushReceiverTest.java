/*
 * Sends push-notification broadcasts to the application and checks which activity, if any, each
 * one starts. News commands need a stored community; other actions only log.
 */
package tw.solvetro.android.service;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import support.AppTest;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.ui.Index.MainActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.DbDaoUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class JpushReceiverTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling lets the receiver run before the next started activity is taken from the application.
     * The result is null when nothing was started.
     */
    private Intent send(String action, String key, String value) {
        app.sendBroadcast(new Intent(action).putExtra(key, value));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent opened(String extra) {
        return send("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", extra);
    }

    @Test
    public void newsOpensItsPageOnlyWithAStoredCommunity() throws Exception {
        // With no stored community, platform news starts nothing.
        DbDaoUtils.getInstance().getDB().delete(CommunityBean.class);
        assertNull(opened("{'command':'NEWS_PLATFORM','infoid':'7'}".replace('\'', '"')));
        new CommunityModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'c1'}", CommunityBean.class));
        // Community news builds its Url from the stored community Id, c1, and the message's
        // infoid, 12.
        Intent i = opened("{'command':'NEWS_COMMUNITY','infoid':'12'}".replace('\'', '"'));
        assertEquals(MyWebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18090/web/CommunityInfo/CommunityInfoDetail?CommunityId=c1&InfoId=12",
                i.getStringExtra("Url"));
        i = opened("{'command':'NEWS_PLATFORM','infoid':'7'}".replace('\'', '"'));
        assertEquals("http://127.0.0.1:18090/web/Notice/NoticeView/7", i.getStringExtra("Url"));
        // An unrecognised command starts nothing.
        assertNull(opened("{'command':'GOODS_RECOMMAND','infoid':'7'}".replace('\'', '"')));
    }

    @Test
    public void noExtraOpensMainAndOtherActionsAreLogged() {
        // With no custom extra the tap opens MainActivity, passing the alert on and clearing the
        // activities above it.
        Intent i = send("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.ALERT", "hi");
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("hi", i.getStringExtra("cn.jpush.android.ALERT"));
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(send("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "r9"));
        assertNull(send("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "m1"));
        // Registration and plain messages start nothing; their ids appear in the log under the tag
        // JPush.
        String log = ShadowLog.getLogsForTag("JPush").toString();
        assertTrue(log, log.contains("r9") && log.contains("m1"));
    }
}
