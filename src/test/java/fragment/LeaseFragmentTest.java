/*
 * Drives the lease tab of MainActivity under Robolectric against a local ApiServer fed JSON
 * fixtures. It checks the Lease/List and Community/List requests the fragment sends, the rows it
 * lists, the state of its filter headers and the activities it starts. Each test calls serve with
 * its data first, then open, because main and root are only set there and every other helper reads
 * from root. Requests are compared as the server logs them, "path {params}", with the params in
 * alphabetical order.
 */
package fragment;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;

import support.AppTest;
import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Index.MainActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import wx.cust.android.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LeaseFragmentTest extends AppTest {
    /**
     * Two cities, three communities and three leases: two of the first deal type in 重庆 priced 1800
     * and 450, and one 转让 in 北京 at 1350000. The tests expect L2 before L1, the later register day
     * first.
     */
    private static final String DATA = "{'cities':[{'City':'重庆'},{'City':'北京'}],'communities':["
            + "{'Id':'c1','CommName':'江北','City':'重庆'},{'Id':'c2','CommName':'南山','City':'重庆'},"
            + "{'Id':'c3','CommName':'朝阳','City':'北京'}],'leases':[" + lease(1, "租售", 1800, "二室", "重庆", "c1")
            + "," + lease(2, "租售", 450, "一室", "重庆", "c2") + "," + lease(3, "转让", 1350000, "三室", "北京", "c3") + "]}";
    /**
     * The unfiltered middle of a logged Lease/List request. PageSize is left off so that contains
     * still matches when more follows. Under the 转让 deal type the tests swap MaxPrice for
     * 999999999.
     */
    private static final String ALL = "City=, CommunityId=, HouseType=, MaxPrice=999999, MinPrice=0, PageIndex=1";
    private MainActivity main;
    private View root;

    /**
     * The index i sets the Id l<i>, the title L<i> and the register day, so a higher index lists
     * earlier. The price fills both Rent and Amount, so one fixture serves either deal type.
     */
    private static String lease(int i, String type, int price, String room, String city, String comm) {
        return String.format("{'Id':'l%d','Title':'L%d','RegisterDate':'2024-05-%02d 10:00:00','BussType':'%s','Rent':%d,"
                + "'Amount':%d,'HouseType':'%s','City':'%s','CommunityId':'%s','CommName':'X'}",
                i, i, i, type, price, price, room, city, comm);
    }

    /**
     * Makes n leases that differ only by index. With PageSize 10, a value of 10 gives exactly one
     * full page and 11 leaves one row for page 2.
     */
    private static String leases(int n) {
        StringJoiner s = new StringJoiner(",", "{'leases':[", "]}");
        for (int i = 1; i <= n; i++) s.add(lease(i, "租售", 1000, "二室", "重庆", "c1"));
        return s.toString();
    }

    /**
     * The lease tab is reached by clicking ll_lease. root is then taken from whichever attached
     * fragment is a LeaseFragment; if none is found, root keeps its earlier value.
     */
    private void open() {
        main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_lease).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof LeaseFragment) root = f.getView();
    }

    private ListView list() {
        return root.findViewById(R.id.lv_lease);
    }

    /** Titles of the listed leases. */
    private String titles() {
        StringJoiner s = new StringJoiner(",");
        // An empty list yields "", which the price test waits for.
        for (int i = 0; i < list().getCount(); i++) s.add(((LeaseHouseInfoBean) list().getItemAtPosition(i)).getTitle());
        return s.toString();
    }

    private long count(String path) {
        // Counts logged requests whose text starts with the path, so "Lease/List" matches every
        // page and every filter.
        return server.requests.stream().filter(r -> r.startsWith(path)).count();
    }

    /** Runs the action and returns the next request the server sees on the path. */
    private String request(String path, Runnable action) {
        // Counts matches before the action, so the request returned is the first new one even when
        // earlier ones share the path.
        long n = count(path);
        action.run();
        // Fails with "timed out" after 10 s if the action sends nothing on the path.
        waitFor(() -> count(path) > n);
        return server.requests.stream().filter(r -> r.startsWith(path)).skip(n).findFirst().get();
    }

    private String leaseRequest(Runnable action) {
        return request("Lease/List", action);
    }

    /** Clicks a view; xUtils drops a click that comes within 300 ms of the one before. */
    private void click(int id) {
        // Spins the main looper for 310 ms of wall-clock time, just past the 300 ms window. Idling
        // instead of sleeping lets pending replies and posted work run meanwhile.
        for (long t = System.currentTimeMillis() + 310; System.currentTimeMillis() < t; ) ShadowLooper.idleMainLooper();
        root.findViewById(id).performClick();
        // Runs the layout pass so the panel the click opens has its rows before the test reads
        // them.
        layout();
    }

    private static void layout() {
        // Advances the main looper's clock by 50 ms, running whatever is posted within that time,
        // such as layout and short animations.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** The texts a panel shows once laid out. */
    private String shown(int id) {
        // The result ends each text with a newline, e.g. "全部\n北京\n重庆\n" for the city panel.
        layout();
        return texts(root.findViewById(id));
    }

    /** Clicks the shown row of the panel that reads text. */
    private void pick(int panel, String text) {
        layout();
        // find also searches hidden views, so the text must be unique within the panel. A missing
        // text leaves v null and fails on the next line.
        View v = find(root.findViewById(panel), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        // Depth-first in child order, returning the first match. Unlike texts, it ignores
        // visibility.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A filter header: its text, then "+" when coloured and arrowed as open, "-" as closed. */
    private String header(int id) {
        TextView v = root.findViewById(id);
        // Index 2 of the compound drawables is the right-hand one, the arrow; its resource id
        // tells drop_up from drop_down.
        int arrow = shadowOf(v.getCompoundDrawables()[2]).getCreatedFromResId();
        boolean open = v.getCurrentTextColor() == ContextCompat.getColor(main, R.color.main_selected_color);
        // Colour and arrow must agree. For example, selected colour with drop_up gives "城市+" and
        // normal colour with drop_down gives "城市-". Any mix gives "?", so a half-updated header
        // fails the comparison.
        return v.getText() + (open && arrow == R.mipmap.drop_up ? "+" : !open && arrow == R.mipmap.drop_down ? "-" : "?");
    }

    private void pullUp() {
        // Scrolls to the last row first, so the drag counts as pulling past the end of the list.
        list().setSelection(list().getCount() - 1);
        layout();
        View v = root.findViewById(R.id.my_refresh);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and its y: down at 400, move to 300, up at 100, all at x 100 with
        // the same event time. That is an upward drag on my_refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 100}})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
    }

    /**
     * AppState keeps the login flag outside the database that freshApp replaces, so it is reset
     * here along with the stored user. This keeps a logged-in state from passing to the next test.
     */
    @After
    public void logout() {
        AppState.getInstance().setLogin(false);
        new UserModelImpl().saveOrUpdate(null);
    }

    @Test
    public void tabListsLeasesOfTheDealTypeAndATapOpensOne() throws Exception {
        serve(DATA);
        // Opening the tab asks for page 1 of the first deal type with no filters and PageSize 10.
        assertEquals("Lease/List {BussType=租售, " + ALL + ", PageSize=10}", leaseRequest(this::open));
        waitFor(() -> titles().equals("L2,L1"));
        assertTrue(texts(list()).contains("L1\n二室 - X\n1800元"));
        // tv_right switches the deal type to 转让 and widens MaxPrice to 999999999, with the other
        // filters still empty.
        assertTrue(leaseRequest(() -> click(R.id.tv_right)).contains("BussType=转让, " + ALL.replace("999999", "999999999")));
        waitFor(() -> titles().equals("L3"));
        assertEquals(ContextCompat.getColor(main, R.color.white), ((TextView) root.findViewById(R.id.tv_right)).getCurrentTextColor());
        layout();
        // The 转让 price of 1350000 is shown as "约135万", that is 1350000 / 10000 = 135.
        assertTrue(texts(list()).contains("约135万"));
        list().performItemClick(list().getChildAt(0), 0, 0);
        // Tapping the row starts a web activity whose Url extra ends in the lease Id, l3.
        assertEquals("http://127.0.0.1:18090/web/Lease/LeaseView/l3", started(main).getStringExtra("Url"));
    }

    @Test
    public void publishOpensPublishingWhenLoggedInElseLogin() throws Exception {
        serve(DATA);
        // The login flag is cleared here, not only in logout, so the first click meets the
        // logged-out case.
        AppState.getInstance().setLogin(false);
        open();
        click(R.id.tv_publish);
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        AppState.getInstance().setLogin(true);
        new UserModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'u1'}", UserBean.class));
        click(R.id.tv_publish);
        // Once a user with Id u1 is stored and the flag is set, publishing opens a Url that
        // carries UserId=u1.
        assertEquals("http://127.0.0.1:18090/web/Lease/LeasePublish?UserId=u1", started(main).getStringExtra("Url"));
    }

    @Test
    public void loadMoreAddsTheNextPageWhileAFullPageCame() throws Exception {
        serve(leases(11));
        open();
        // 11 leases fill page 1 with 10 rows.
        waitFor(() -> list().getCount() == 10);
        // Pulling up asks for page 2, which holds only the 11th lease.
        assertTrue(leaseRequest(this::pullUp).contains("PageIndex=2"));
        waitFor(() -> list().getCount() == 11);
        // The rows are appended after page 1, newest first, so L11 leads and L1 ends.
        assertTrue(titles().startsWith("L11,L10,") && titles().endsWith(",L2,L1"));
        pullUp();
        settle();
        // Page 2 came back with fewer than PageSize rows, so the second pull sends no request;
        // settle gives it 600 ms to appear.
        assertEquals(2, count("Lease/List"));
    }

    @Test
    public void emptyPageSaysNoMoreOrNoData() throws Exception {
        serve(leases(10));
        open();
        waitFor(() -> list().getCount() == 10);
        pullUp();
        // 10 leases fill page 1 exactly, so the pull asks for page 2. That page is empty, so the
        // no-more toast shows and the 10 rows stay.
        waitFor(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, list().getCount());
        click(R.id.tv_right);
        // The 转让 type has no lease here, so its first page is empty: the no-data toast shows and
        // the old rows are cleared.
        waitFor(() -> "暂无数据!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list().getCount());
    }

    @Test
    public void areaFilterNarrowsToCityThenCommunity() throws Exception {
        serve(DATA);
        open();
        waitFor(() -> titles().equals("L2,L1"));
        click(R.id.tv_area);
        assertEquals("城市+", header(R.id.tv_area));
        // Cities come after 全部 in an order other than the fixture's, 北京 before 重庆.
        assertEquals("全部\n北京\n重庆\n", shown(R.id.lv_city));
        // Picking a city asks Community/List for that city's communities, and the header takes the
        // city name while the panel stays open.
        assertTrue(request("Community/List", () -> pick(R.id.lv_city, "重庆")).contains("City=重庆"));
        waitFor(() -> shown(R.id.lv_community).equals("全部小区\n江北\n南山\n"));
        assertEquals("重庆+", header(R.id.tv_area));
        // Picking a community sends Lease/List with both City and CommunityId. The header then
        // shows the community name closed, and ll_filter is hidden.
        assertTrue(leaseRequest(() -> pick(R.id.lv_community, "南山")).contains("City=重庆, CommunityId=c2, HouseType=,"));
        waitFor(() -> titles().equals("L2"));
        assertEquals("南山-", header(R.id.tv_area));
        assertEquals(View.GONE, root.findViewById(R.id.ll_filter).getVisibility());
    }

    @Test
    public void roomTypeFilterNarrowsTheList() throws Exception {
        serve(DATA);
        open();
        click(R.id.tv_type);
        assertEquals("厅室+", header(R.id.tv_type));
        // The room type goes into HouseType while the price bounds stay at their full 租售 range.
        assertTrue(leaseRequest(() -> pick(R.id.rv_type, "二室")).contains("HouseType=二室, MaxPrice=999999, MinPrice=0,"));
        waitFor(() -> titles().equals("L1"));
        assertEquals("二室-", header(R.id.tv_type));
    }

    /** Opens the price filter and picks each of its choices: "label min-max" as the server saw them. */
    private String priceRanges() {
        click(R.id.tv_price);
        // The labels are read once, before any pick; each line of shown is one label.
        String[] labels = shown(R.id.rv_price).split("\n");
        StringJoiner s = new StringJoiner("|");
        for (String label : labels) {
            // A pick may close the panel, so it is reopened before each further choice.
            if (root.findViewById(R.id.rv_price).getVisibility() != View.VISIBLE) click(R.id.tv_price);
            String r = leaseRequest(() -> pick(R.id.rv_price, label));
            // MaxPrice is logged before MinPrice, so the regex swaps them. For example,
            // "...MaxPrice=500, MinPrice=0..." becomes "0-500", and the entry reads "500元以下
            // 0-500".
            s.add(label + " " + r.replaceAll(".*MaxPrice=(\\d+), MinPrice=(\\d+).*", "$2-$1"));
        }
        return s.toString();
    }

    @Test
    public void priceChoicesFollowTheDealType() throws Exception {
        serve(DATA);
        open();
        assertEquals("全部 0-999999|500元以下 0-500|500-1000元 500-1000|1000-1500元 1000-1500|1500-2000元 1500-2000|"
                + "2000-3000元 2000-3000|3000-4500元 3000-4500|4500-5500元 4500-5500|5500元以上 5500-999999", priceRanges());
        // After the last pick the header shows that choice's label, closed.
        assertEquals("5500元以上-", header(R.id.tv_price));
        // Changing the deal type resets the price to the full 转让 range and the header back to its
        // title.
        assertTrue(leaseRequest(() -> click(R.id.tv_right)).contains("MaxPrice=999999999, MinPrice=0,"));
        assertEquals("价格-", header(R.id.tv_price));
        // 转让 choices are in units of 10000: "50万元以下" asks 0-500000.
        assertEquals("全部 0-999999999|50万元以下 0-500000|50-80万元 500000-800000|80-130万元 800000-1300000|"
                + "130-200万元 1300000-2000000|200-300万元 2000000-3000000|300-400万元 3000000-4000000|"
                + "400-500万元 4000000-5000000|500万元以上 5000000-999999999", priceRanges());
        // The last pick, 5000000 and up, matches no 转让 lease.
        waitFor(() -> titles().isEmpty());
        assertTrue(leaseRequest(() -> {
            click(R.id.tv_price);
            pick(R.id.rv_price, "130-200万元");
        }).contains("MaxPrice=2000000, MinPrice=1300000"));
        waitFor(() -> titles().equals("L3"));
        // Returning to 租售 resets the price to 0-999999 as well.
        assertTrue(leaseRequest(() -> click(R.id.tv_left)).contains("MaxPrice=999999, MinPrice=0,"));
        waitFor(() -> titles().equals("L2,L1"));
        assertEquals("价格-", header(R.id.tv_price));
    }

    @Test
    public void allChoicesClearTheirFilters() throws Exception {
        serve(DATA);
        open();
        click(R.id.tv_area);
        pick(R.id.lv_city, "重庆");
        waitFor(() -> shown(R.id.lv_community).contains("南山"));
        pick(R.id.lv_community, "南山");
        click(R.id.tv_type);
        pick(R.id.rv_type, "二室");
        click(R.id.tv_price);
        assertTrue(leaseRequest(() -> pick(R.id.rv_price, "500-1000元"))
                .contains("City=重庆, CommunityId=c2, HouseType=二室, MaxPrice=1000, MinPrice=500"));
        click(R.id.tv_area);
        // 全部小区 clears only CommunityId; the city and room type stay, and the header falls back to
        // the city name.
        assertTrue(leaseRequest(() -> pick(R.id.lv_community, "全部小区")).contains("City=重庆, CommunityId=, HouseType=二室"));
        assertEquals("重庆-", header(R.id.tv_area));
        click(R.id.tv_area);
        // The city's 全部 choice clears both City and CommunityId.
        assertTrue(leaseRequest(() -> pick(R.id.lv_city, "全部")).contains("City=, CommunityId=, HouseType=二室"));
        click(R.id.tv_area);
        // After the city is cleared the community panel shows nothing, so the text after "|" is
        // empty.
        assertEquals("全部\n北京\n重庆\n|", shown(R.id.lv_city) + "|" + shown(R.id.lv_community));
        click(R.id.tv_type);
        leaseRequest(() -> pick(R.id.rv_type, "全部"));
        click(R.id.tv_price);
        // Once every 全部 is picked, the request matches the unfiltered one from opening the tab.
        assertTrue(leaseRequest(() -> pick(R.id.rv_price, "全部")).contains("BussType=租售, " + ALL));
        waitFor(() -> titles().equals("L2,L1"));
        assertEquals("城市- 厅室- 价格-", header(R.id.tv_area) + " " + header(R.id.tv_type) + " " + header(R.id.tv_price));
    }
}
