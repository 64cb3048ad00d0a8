/*
 * Drives PayMentActivity, the prepayment screen, against an ApiServer on port 18090 that answers
 * from the data object, which tests change mid-run to steer later replies. setUp stores user u1
 * and community c1 locally before any screen opens. open() then builds the activity and waits
 * until the subject spinner holds every server subject. query() fills both dates, presses the
 * query button and returns the summed total once it appears. The tests cover the date picker, the
 * record list, the refresh indicator, validation toasts, the broadcast receiver's lifetime and the
 * intent handed to PayActivity.
 */
package tw.solvetro.android.ui.PayMent;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.ApiServer;
import support.AppTest;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import wx.cust.android.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PayMentActivityTest extends AppTest {
    /**
     * The tests rely on the server answering from this object, so editing it mid-test changes what
     * the next request returns.
     */
    private JsonObject data;
    private ActivityController<PayMentActivity> c;
    private PayMentActivity a;

    @Before
    public void setUp() throws Exception {
        // Single quotes are swapped for double ones before parsing. The 99 row has no CostCode and
        // ends in 2023, so it is not among the rows a 2024 query for subject 1001 lists.
        data = JsonParser.parseString(("{'users':[{'Id':'u1','RoomId':'r1'}],'communities':[{'Id':'c1'}],"
                + "'prestoreSubjects':[{'Key':'1001','Value':'物业费'},{'Key':'1002','Value':'水费'}],'prestores':["
                + "{'CustId':'u1','CommunityId':'c1','CostCode':'1001','CostName':'物业费','EndDate':'2024-03-31','Amount':300},"
                + "{'CustId':'u1','CommunityId':'c1','CostCode':'1001','CostName':'物业费','EndDate':'2024-06-30','Amount':12.5},"
                + "{'CustId':'u1','CommunityId':'c1','EndDate':'2023-12-31','Amount':99}]}")
                .replace('\'', '"')).getAsJsonObject();
        server = ApiServer.start(18090, data);
        new UserModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'u1'}", UserBean.class));
        new CommunityModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'c1'}", CommunityBean.class));
    }

    private PayMentActivity open() {
        // Keeps the controller in c so a test can later drive the lifecycle on to destroy.
        a = (c = Robolectric.buildActivity(PayMentActivity.class).setup()).get();
        Spinner subjects = (Spinner) a.findViewById(R.id.spinner_prec_subject);
        // Subjects arrive asynchronously, and a count equal to the server list means loading is
        // done; with an empty list this holds at once, so callers then wait on something else.
        waitFor(() -> subjects.getCount() == data.getAsJsonArray("prestoreSubjects").size());
        return a;
    }

    /**
     * Writes the dates straight into the fields in the picker's format yyyy年M月dd日, skipping the
     * dialog.
     */
    private void dates() {
        ((TextView) a.findViewById(R.id.et_begindate)).setText("2024年1月01日");
        ((TextView) a.findViewById(R.id.et_enddate)).setText("2024年12月31日");
    }

    private String query() {
        dates();
        click(R.id.btn_prec_pay);
        // The total stays empty until the query reply is shown.
        waitFor(() -> sum().length() > 0);
        return sum();
    }

    // xUtils drops a click that follows another within 300 ms
    private void click(int id) {
        settle();
        a.findViewById(id).performClick();
    }

    // 合计 (the rows have a tv_sum too)
    private String sum() {
        return ((TextView) ((View) a.findViewById(R.id.tv_prepay).getParent()).findViewById(R.id.tv_sum)).getText().toString();
    }

    private boolean refreshing() {
        // The MaterialRefreshLayout stub adds its progress bar after the inflated content, so
        // child 1 is that bar, and its visibility tells whether a refresh is running.
        return ((MaterialRefreshLayout) a.findViewById(R.id.refresh)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loadsSubjectsPicksDatesListsRecordsAndOpensPay() {
        open();
        a.findViewById(R.id.et_begindate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView begin = (TextView) a.findViewById(R.id.et_begindate);
        waitFor(() -> begin.length() > 0);
        assertEquals(new SimpleDateFormat("yyyy年M月dd日").format(new Date()), begin.getText().toString());
        // 312.5元 is 300 + 12.5; the 99 row is not counted.
        assertEquals("312.5元", query());
        String list = texts(a.findViewById(R.id.rv_view));
        assertEquals("物业费\n2024-03-31\n300.0元\n物业费\n2024-06-30\n12.5元\n", list);
        // A finished query also closes the progress dialog and ends the refresh.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(refreshing());

        ((TextView) a.findViewById(R.id.et_prec_amount)).setText("200");
        click(R.id.tv_prepay);
        // Paying checks with the server first, so the PayActivity intent appears only later.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = started(a);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // RoomID r1 comes from the server's user record, since the stored user holds only an Id;
        // CostID and Subject come from the spinner's first entry.
        assertEquals("u1 r1 1001 物业费 200.0 ", pay.getStringExtra("CustID") + " " + pay.getStringExtra("RoomID") + " "
                + pay.getStringExtra("CostID") + " " + pay.getStringExtra("Subject") + " "
                + pay.getDoubleExtra("Amount", 0) + " " + pay.getStringExtra("FeesID"));
        // Feeds the captured intent to PayActivity to see that it shows the subject and amount as
        // given.
        PayActivity shown = start(PayActivity.class, pay);
        assertEquals("物业费", ((TextView) shown.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("￥200.00", ((TextView) shown.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void queryNeedsSubjectAndDatesAndEveryQueryEndsTheRefresh() {
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) open().findViewById(R.id.refresh);
        refresh.autoRefresh();
        // Without dates the refresh is refused with a toast and ends at once.
        assertEquals("请选择开始和结束日期", ShadowToast.getTextOfLatestToast());
        assertFalse(refreshing());
        // With u1 renamed on the server the query fails, yet the refresh must still end and the
        // dialog must close.
        data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("Id", "u2");
        dates();
        refresh.autoRefresh();
        assertTrue(refreshing());
        waitFor(() -> !refreshing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An empty subject list on reopening gives the no-subjects toast, and querying then asks
        // for a subject instead of running.
        data.add("prestoreSubjects", new JsonArray());
        open();
        waitFor(() -> "暂无预缴科目".equals(ShadowToast.getTextOfLatestToast()));
        dates();
        ((MaterialRefreshLayout) a.findViewById(R.id.refresh)).autoRefresh();
        assertEquals("请选择预缴科目", ShadowToast.getTextOfLatestToast());
        assertFalse(refreshing());
    }

    @Test
    public void broadcastRefreshesTheListUntilTheScreenIsLeft() {
        open();
        query();
        // A copy of the 12.5 row with 7.5 gives 300 + 12.5 + 7.5 = 320.0 once the broadcast
        // re-runs the query.
        JsonObject more = data.getAsJsonArray("prestores").get(1).getAsJsonObject().deepCopy();
        more.addProperty("Amount", 7.5);
        data.getAsJsonArray("prestores").add(more);
        Intent notify = new Intent("tw.solvetro.android.NOTIFY_DATA");
        a.sendBroadcast(notify);
        waitFor(() -> sum().equals("320.0元"));
        c.pause().stop().destroy();
        // After destroy no receiver matches the intent, so the screen has unregistered it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(notify).isEmpty());
    }

    @Test
    public void payNeedsAnAmountAndThePayersInfo() {
        open();
        click(R.id.tv_prepay);
        // An empty amount is rejected with a toast.
        waitFor(() -> "预缴金额错误".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) a.findViewById(R.id.et_prec_amount)).setText("50");
        // Renaming the server's community leaves the stored c1 unknown there, so paying stops with
        // the server's message and starts no activity.
        data.getAsJsonArray("communities").get(0).getAsJsonObject().addProperty("Id", "c2");
        click(R.id.tv_prepay);
        waitFor(() -> "CommunityId 不存在: c1".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(a));
    }
}
