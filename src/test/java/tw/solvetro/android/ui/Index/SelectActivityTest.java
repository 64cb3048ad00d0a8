/*
 * Drives the two-step picker in SelectActivity: choose a city, then one of its communities,
 * against served data of twelve cities and three communities. Helpers read the text of views, tap
 * a visible row by name, slide a finger down a letter side bar while recording its overlay, and
 * press back. The tests cover storing and tagging the chosen community and pinyin grouping with
 * side-bar jumps. They also cover a located city taken from a system property, moving back between
 * the lists (including while a request hangs) and failure with retry.
 */
package tw.solvetro.android.ui.Index;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import server.ApiServer;
import support.AppTest;
import tw.solvetro.android.app.ZdylCache;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import wx.cust.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectActivityTest extends AppTest {
    /**
     * The Chongqing communities are served with c2 before c1 so that sorting by name can be
     * checked. 成都 has one community and every other city has none.
     */
    private static final String DATA = "{'cities':[{'City':'上海'},{'City':'重庆'},{'City':'北京'},{'City':'西安'},"
            + "{'City':'天津'},{'City':'成都'},{'City':'大连'},{'City':'广州'},{'City':'杭州'},{'City':'南京'},"
            + "{'City':'武汉'},{'City':'保定'}],'communities':[{'Id':'c2','CommID':'5002','CommName':'南山雅苑',"
            + "'City':'重庆'},{'Id':'c1','CommID':'5001','CommName':'江北花园','City':'重庆'},"
            + "{'Id':'c3','CommID':'5101','CommName':'锦江小区','City':'成都'}]}";

    @After
    public void noCity() {
        // location.city is a JVM-wide property. Clearing it after each test keeps a located city
        // from leaking into the next test.
        System.clearProperty("location.city");
    }

    private static String shown(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    /** The title bar: title and right-hand text. */
    private static String bar(Activity a) {
        // The title's parent holds both the title and the right-hand text, so the result reads
        // like "重庆\n切换城市\n".
        return texts((View) a.findViewById(R.id.tv_title).getParent());
    }

    /** Taps the visible row that shows the name. */
    private static void tap(Activity a, int listId, String name) {
        ListView list = a.findViewById(listId);
        // Waiting first keeps the loop below from scanning a list that has not loaded yet.
        waitFor(() -> texts(list).contains(name + "\n"));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matching on the end of the text lets a row that also carries its letter header, such
            // as "C\n重庆\n", still match.
            if (texts(row).endsWith(name + "\n")) {
                // performItemClick needs the adapter position, which differs from the child index
                // once the list has scrolled.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    private static void touch(View bar, int action, float y) {
        // x stays at 5, inside the bar, so only y chooses a letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
    }

    /** The letters the side bar offers, read from its overlay while a finger runs down it. */
    private static String letters(Activity a, int barId, int overlayId) {
        View bar = a.findViewById(barId);
        TextView overlay = a.findViewById(overlayId);
        String seen = "";
        // Every pixel row is touched once: the first as DOWN and the rest as MOVE, which gives the
        // bar one continuous drag.
        for (int y = 0; y < bar.getHeight(); y++) {
            touch(bar, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
            // The overlay text is appended only when it changes, so a run of pixels over one
            // letter adds it once. For example, overlay texts B, B, C, C yield "BC".
            if (!seen.endsWith(overlay.getText().toString())) seen += overlay.getText();
        }
        // Ends the drag started above.
        touch(bar, MotionEvent.ACTION_UP, 0);
        return seen;
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void chosenCommunityIsStoredTaggedAndShownOnIndex() throws Exception {
        serve(DATA);
        SelectActivity a = start(SelectActivity.class, null);
        tap(a, R.id.lv_city, "重庆");
        tap(a, R.id.lv_community, "南山雅苑");
        // Picking a community should finish the screen with RESULT_OK, store c2, cache its CommID
        // 5002 and make the push tags exactly {c2}.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals("c2", new CommunityModelImpl().getCommunity().getId());
        assertEquals("5002", ZdylCache.getInstance().getCommId());
        assertEquals(Collections.singleton("c2"), JPushInterface.tags);
        // A fresh MainActivity shows the stored name, which proves the choice outlives the picker.
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> shown(main, R.id.tv_community).equals("南山雅苑\n"));
    }

    @Test
    public void citiesAndCommunitiesSortUnderPinyinLettersAndSideBarJumps() throws Exception {
        serve(DATA);
        SelectActivity a = start(SelectActivity.class, null);
        // 重庆 reads zhongqing but is filed under C
        waitFor(() -> shown(a, R.id.lv_city).endsWith("B\n北京\n保定\nC\n重庆\n成都\n"));
        String letters = letters(a, R.id.sidrbar, R.id.tv_dialog);
        // These are the first letters of the served cities only: 大连 gives D, 上海 gives S, and so
        // on, with no letter left empty.
        assertEquals("BCDGHNSTWX", letters);
        View bar = a.findViewById(R.id.sidrbar);
        // The bar is split evenly among ten letters. Touching at (index + 0.5) × band hits a
        // letter's middle: G has index 3, so the touch lands 3.5 bands down.
        float band = (float) bar.getHeight() / letters.length();
        touch(bar, MotionEvent.ACTION_DOWN, (letters.indexOf('G') + 0.5f) * band);
        waitFor(() -> shown(a, R.id.lv_city).startsWith("G\n广州\nH\n杭州\n"));
        touch(bar, MotionEvent.ACTION_MOVE, (letters.indexOf('C') + 0.5f) * band);
        waitFor(() -> shown(a, R.id.lv_city).startsWith("C\n重庆\n成都\nD\n"));
        tap(a, R.id.lv_city, "重庆");
        // Only Chongqing's communities are shown, sorted by pinyin: 江北花园 under J comes before 南山雅苑
        // under N, even though c2 was served first.
        waitFor(() -> shown(a, R.id.lv_community).equals("J\n江北花园\nN\n南山雅苑\n"));
        // The community list has its own side bar and overlay, and it offers only the letters
        // present in that list.
        assertEquals("JN", letters(a, R.id.sidrbars, R.id.tv_dialogs));
    }

    @Test
    public void locatedCityOpensItsCommunitiesAndHeaderSelectsIt() throws Exception {
        // Set before start, so the screen goes straight to that city's communities.
        System.setProperty("location.city", "重庆");
        serve(DATA);
        SelectActivity a = start(SelectActivity.class, null);
        waitFor(() -> shown(a, R.id.lv_community).contains("南山雅苑"));
        assertEquals("重庆\n切换城市\n", bar(a));
        a.findViewById(R.id.iv_back).performClick();
        // Going back from the communities shows the city list, headed by 自动定位 with the located
        // city.
        waitFor(() -> shown(a, R.id.lv_city).startsWith("自动定位\n重庆\nB\n北京\n"));
        ((ListView) a.findViewById(R.id.lv_city)).getChildAt(0).performClick();
        waitFor(() -> shown(a, R.id.lv_community).contains("南山雅苑"));
    }

    @Test
    public void withoutLocatedCityTheListStaysAndHeaderSelectsNothing() throws Exception {
        serve(DATA);
        SelectActivity a = start(SelectActivity.class, null);
        // Without the property, the header row reports that location failed.
        waitFor(() -> shown(a, R.id.lv_city).startsWith("自动定位\n获取定位失败\nB\n北京\n"));
        ((ListView) a.findViewById(R.id.lv_city)).getChildAt(0).performClick();
        settle();
        // Tapping the failed header only shows a toast. The city list stays, with the community
        // frame hidden.
        assertEquals("请在列表中选择城市", ShadowToast.getTextOfLatestToast());
        assertEquals("选择城市\n重试\n", bar(a));
        assertEquals(View.GONE, a.findViewById(R.id.fl_citys).getVisibility());
        a.findViewById(R.id.iv_back).performClick();
        // Back from the city list closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void backReturnsFromCommunitiesToCitiesAndClosesFromCities() throws Exception {
        serve(DATA);
        SelectActivity a = start(SelectActivity.class, null);
        waitFor(() -> shown(a, R.id.lv_city).contains("成都"));
        // A socket bound on the server's port that never answers leaves the community request
        // hanging, so the back press arrives while it runs.
        server.stop();
        try (ServerSocket silent = new ServerSocket(18090, 5, InetAddress.getLoopbackAddress())) {
            tap(a, R.id.lv_city, "成都");
            back(a); // while the community request runs: it is cancelled and the screen stays
            waitFor(() -> "操作被取消".equals(ShadowToast.getTextOfLatestToast()));
            // The cancelled request leaves the screen on the communities of 成都.
            assertEquals("成都\n切换城市\n", bar(a));
        }
        serve(DATA);
        back(a);
        // Checks three ways back to the city list: the back key, the back icon and the retry text.
        // Each must reset the bar and hide the community frame without finishing.
        for (int way = 0; way < 3; way++) {
            tap(a, R.id.lv_city, "成都");
            waitFor(() -> shown(a, R.id.lv_community).equals("J\n锦江小区\n"));
            assertEquals("成都\n切换城市\n", bar(a));
            if (way == 0) back(a);
            else {
                settle(); // xUtils drops a click that follows the last one within 300 ms
                a.findViewById(way == 1 ? R.id.iv_back : R.id.tv_retry).performClick();
            }
            waitFor(() -> shown(a, R.id.lv_city).contains("北京"));
            assertEquals("选择城市\n重试\n", bar(a));
            assertEquals(View.GONE, a.findViewById(R.id.fl_citys).getVisibility());
        }
        // None of the three ways closed the screen. Only back from the city list does, as the next
        // lines check.
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedLoadShowsServersMessageAndRetryReloads() throws Exception {
        // The server keeps this live object, so changes made to it below alter what later requests
        // return.
        JsonObject data = JsonParser.parseString(DATA.replace('\'', '"')).getAsJsonObject();
        server = ApiServer.start(18090, data);
        SelectActivity a = start(SelectActivity.class, null);
        waitFor(() -> shown(a, R.id.lv_city).contains("成都"));
        // Index 5 is 成都, so the coming community request names a city the server no longer has.
        data.getAsJsonArray("cities").remove(5);
        tap(a, R.id.lv_city, "成都");
        // A progress dialog is up while the request runs and is gone once the server's message has
        // been toasted.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "City 不存在: 成都".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.tv_retry).performClick();
        waitFor(() -> shown(a, R.id.lv_city).contains("北京"));
        // After a new city is added, a second retry shows it under a new A group ahead of B.
        data.getAsJsonArray("cities").add(JsonParser.parseString("{\"City\":\"安庆\"}"));
        settle(); // xUtils drops a click that follows the last one within 300 ms
        a.findViewById(R.id.tv_retry).performClick();
        waitFor(() -> shown(a, R.id.lv_city).contains("A\n安庆\nB\n北京\n"));
        assertFalse(shown(a, R.id.lv_city).contains("成都"));
    }
}
