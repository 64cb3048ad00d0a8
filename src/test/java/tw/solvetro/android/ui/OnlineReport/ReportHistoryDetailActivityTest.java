/*
 * Opens ReportHistoryDetailActivity with a ReportHistoryBean built by Gson and passed in the
 * intent. A local ApiServer holds a finished report r1 and an unfinished report r2, and user u1 is
 * stored. The tests check how fields render, the spacing in the photo grid and opening a photo
 * full size. They also check that a rating is written onto the server's r1 and how the progress
 * line is coloured. Finally they check that a rated report is read-only, that urging works and
 * that a missing extra closes the screen.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.ApiServer;
import support.AppTest;
import tw.solvetro.android.bean.ReportHistoryBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Helper.PictureViewActivity;
import wx.cust.android.R;

import static org.junit.Assert.*;

public class ReportHistoryDetailActivityTest extends AppTest {
    /**
     * The photo URLs are this prefix with 1 to 4 appended, served by the local ApiServer.
     */
    private static final String IMG = "http://127.0.0.1:18090/img/banner.png?";
    /**
     * This is the server's own r1 object, so tests read what a rating wrote and can set Audits
     * before submitting.
     */
    private JsonObject report;
    private ReportHistoryDetailActivity a;

    @Before
    public void setUp() throws Exception {
        JsonObject data = JsonParser.parseString("{\"reports\":[{\"Id\":\"r1\",\"State\":\"已完结\"},"
                + "{\"Id\":\"r2\",\"State\":\"未完结\"}]}").getAsJsonObject();
        report = data.getAsJsonArray("reports").get(0).getAsJsonObject();
        server = ApiServer.start(18090, data);
        new UserModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'u1'}", UserBean.class));
    }

    private void open(String fields) {
        // The fixed fields describe a finished, dispatched r1. The extra fields come last, which
        // is how tests override defaults such as Id or State.
        ReportHistoryBean bean = new Gson().fromJson("{'Id':'r1','ReportDate':'2024-05-02','TypeName':'水电维修',"
                + "'Content':'水管漏水','State':'已完结','DispTypeState':'已分派'," + fields + "}", ReportHistoryBean.class);
        a = start(ReportHistoryDetailActivity.class, new Intent().putExtra("ReportHistoryBean", bean));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return a.findViewById(id).isShown();
    }

    // xUtils drops a click that follows another within 300 ms
    private void click(int id) {
        settle();
        a.findViewById(id).performClick();
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheReportAndItsPhotosAndTakesARating() {
        open("'Indoor':true,'RoomSign':'3-1-101','Img':'" + IMG + "1," + IMG + "2," + IMG + "3," + IMG + "4'");
        // With Indoor true the room-sign row is shown. A finished, dispatched report lists all
        // three stages as done and hides the urge row.
        assertEquals("2024-05-02 水电维修 3-1-101 水管漏水 已受理 -> 已派单 -> 已处理 false", text(R.id.tv_report_date) + " "
                + text(R.id.tv_report_type) + " " + (shown(R.id.ll_roomsign) ? text(R.id.tv_report_roomsign) : "")
                + " " + text(R.id.tv_report_content) + " " + text(R.id.tv_report_state) + " " + shown(R.id.ll_toast));
        RecyclerView photos = (RecyclerView) a.findViewById(R.id.rv_image);
        // With three columns, four photos fill the first row and leave one on the second.
        assertEquals(3, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        waitFor(() -> photos.getChildCount() == 4);
        // divider space by each photo's own place: none right at a row's end, none below the last row
        String space = "";
        for (int i = 0; i < 4; i++) {
            View photo = photos.getChildAt(i);
            space += (photos.getLayoutManager().getRightDecorationWidth(photo) > 0 ? "r" : "")
                    + (photos.getLayoutManager().getBottomDecorationHeight(photo) > 0 ? "b" : "") + " ";
        }
        // Photos 0 and 1 get right and bottom space. Photo 2 ends its row, so it gets only bottom
        // space, and photo 3 is in the last row, so it gets only right space.
        assertEquals("rb rb b r ", space);
        photos.getChildAt(1).findViewById(R.id.iv_image).performClick();
        // Tapping the second photo starts PictureViewActivity, with that photo's full URL as Path.
        Intent picture = started(a);
        assertEquals(PictureViewActivity.class.getName() + IMG + "2",
                picture.getComponent().getClassName() + picture.getStringExtra("Path"));
        ImageView big = (ImageView) start(PictureViewActivity.class, picture).findViewById(R.id.iv_picture);
        // Picasso delivers after a delay on its own looper, which runs on the host's clock
        waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return big.getDrawable() != null;
        });

        a.findViewById(R.id.rb_good).performClick();
        ((TextView) a.findViewById(R.id.et_report_comments)).setText("修得快");
        click(R.id.btn_submit);
        waitForToast("评价成功");
        // rb_good is stored as 很满意, and the typed memo as Memo, on the server's report.
        assertEquals("很满意 修得快", report.get("Audits").getAsString() + " " + report.get("Memo").getAsString());
        // After success the comment box is disabled and the submit row is hidden.
        assertFalse(a.findViewById(R.id.et_report_comments).isEnabled() || shown(R.id.ll_submit));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void progressLineIsColouredByTheStates() {
        // Each case gives State, DispTypeState, the expected line and the end of its first colour
        // span. For example, "已受理 -> 已派单 -> 已处理" is 17 characters, all coloured. In "已受理 -> 未派单"
        // only "已受理 ->" is coloured, which is 6 characters. A DispTypeState of "null" here is
        // text, not JSON null.
        String[][] cases = {{"已完结", "已分派", "已受理 -> 已派单 -> 已处理", "17"},
                {"未完结", "已分派", "已受理 -> 已派单 -> 未处理", "13"}, {"未完结", "未分派", "已受理 -> 未派单 -> 未处理", "6"},
                {"未完结", "null", "已受理 -> 未派单 -> 未处理", "6"}, {"未完结", "", "", "0"}};
        for (String[] c : cases) {
            open("'State':'" + c[0] + "','DispTypeState':'" + c[1] + "'");
            CharSequence line = ((TextView) a.findViewById(R.id.tv_report_state)).getText();
            // A line without spans, as in the empty case, counts as 0 coloured characters.
            int end = line instanceof Spanned ? ((Spanned) line).getSpanEnd(
                    ((Spanned) line).getSpans(0, line.length(), ForegroundColorSpan.class)[0]) : 0;
            // Without Indoor the room-sign row stays hidden, while the content is always shown.
            assertEquals(c[2] + end + text(R.id.tv_report_content) + shown(R.id.ll_roomsign), c[2] + c[3] + "水管漏水false");
        }
    }

    @Test
    public void ratedReportIsReadOnlyAndARefusedRatingStaysOpen() {
        // A report that already carries Audits shows the matching radio checked and its Memo
        // read-only.
        open("'Audits':'不满意','Memo':'太慢'");
        assertTrue(shown(R.id.rb_bad) && ((RadioButton) a.findViewById(R.id.rb_bad)).isChecked());
        assertEquals("太慢", text(R.id.et_report_comments));
        assertFalse(a.findViewById(R.id.et_report_comments).isEnabled() || shown(R.id.ll_submit));
        // Marking the server's r1 as rated while the opened bean has no Audits makes the next
        // submit be refused.
        report.addProperty("Audits", "很满意");
        open("'Memo':''");
        click(R.id.btn_submit);
        waitForToast("工单已评价");
        assertTrue(a.findViewById(R.id.et_report_comments).isEnabled() && shown(R.id.ll_submit));
    }

    @Test
    public void urgeOnAnUnfinishedReportShowsTheServersAnswer() {
        // An unfinished report offers urging instead of rating.
        open("'Id':'r2','State':'未完结'");
        assertTrue(shown(R.id.ll_toast) && !shown(R.id.ll_submit));
        click(R.id.btn_report_toast);
        // The toast repeats the server's answer, including its count of urges.
        waitForToast("催单成功，已催 1 次");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // r9 does not exist on the server, so the server's error text is toasted as it stands.
        open("'Id':'r9','State':'未完结'");
        click(R.id.btn_report_toast);
        waitForToast("Id 不存在: r9");
    }

    @Test
    public void withoutAReportShowsTheErrorAndCloses() {
        // An intent without the bean leads to a data-error toast, and the screen finishes.
        a = start(ReportHistoryDetailActivity.class, new Intent());
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
