/*
 * End-to-end Robolectric checks of MainActivity's index fragment, using fixture data given to
 * serve. index resets the stored community, the user settings, AppState login and binding, and the
 * permission. It then stores the given community and user, starts MainActivity and, when a
 * community exists, waits until three notices and at least one banner have loaded. Each check then
 * clicks through helpers that settle pending work first, and inspects the started Intents or the
 * visible texts. Community c2 shares only the second shop, which lets a reload after choosing it
 * be told apart from c1.
 */
package app.shop.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.adapter.LoopPagerAdapter;
import app.adapter.ShopAdapter3;
import support.AppTest;
import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.PermissionModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Index.MainActivity;
import tw.solvetro.android.utils.DbDaoUtils;
import tw.solvetro.android.view.ConvenientBanner;
import wx.cust.android.R;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class IndexFragmentTest extends AppTest {
    /**
     * Base that the app prefixes to notice and info paths; the expected Url extras in the first
     * check are built from it.
     */
    static final String WEB = "http://127.0.0.1:18090/web/";
    /**
     * Single-quoted JSON. c1 has a permission, a binding for user 138, one shop of its own plus
     * one shared with c2, two banners, and three notices: two with ListType 1 and one with
     * ListType 2.
     */
    static final String DATA = "{'communities':[{'Id':'c1'},{'Id':'c2'}],'permissions':[{'CommunityId':'c1'}],"
            + "'users':[{'Mobile':'138','Password':'pw','NickName':'张三'}],'bindCommunities':[{'Mobile':'138','CommunityId':'c1'}],"
            + "'shops':[{'CommunityId':'c1','ResourcesID':'g1','Img':'http://127.0.0.1:18090/img/banner.png'},{'CommunityId':'c1,c2'}],'banners':[{'Id':'b1','CommunityId':'c1'},"
            + "{'CommunityId':'c1','ContentURL':'http://p/b2'}],'notices':[{'InfoID':'n1','CommunityId':'c1','ListType':1,"
            + "'NoticeType':'通知','Title':'停水'},{'CommunityId':'c1','ListType':1,'NoticeType':'活动','ContentURL':'http://p/n2'},"
            + "{'InfoID':'i1','CommunityId':'c1','ListType':2,'Title':'简介'}]}";

    // The index with this stored community and user (JSON or null), once its lists are shown.
    MainActivity index(String community, String user, boolean login) throws Exception {
        // Data is supplied before the activity starts, so its first requests find it.
        serve(DATA);
        // Removes every stored CommunityBean, so an earlier check's community cannot carry over.
        DbDaoUtils.getInstance().getDB().delete(CommunityBean.class);
        if (community != null) store(community);
        // Clears the whole "user" settings file, so no user state carries over from a previous
        // check.
        x.app().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        if (user != null) new UserModelImpl().saveOrUpdate(new Gson().fromJson(user, UserBean.class));
        AppState.getInstance().setLogin(login);
        AppState.getInstance().setBindCommunity(false);
        // Permission is cleared before start, so the later wait for a stored permission shows the
        // app fetched it.
        new PermissionModelImpl().updatePermission(null);
        MainActivity main = start(MainActivity.class, null);
        // Three matches the three c1 notices in DATA; the banner count must be above 0 so the
        // pager has pages to tap.
        if (community != null) waitFor(() -> count(main, R.id.lv_notify) == 3 && banners(main) > 0);
        settle();
        return main;
    }

    static void store(String community) {
        new CommunityModelImpl().saveOrUpdate(new Gson().fromJson(community, CommunityBean.class));
    }

    static <V extends View> V view(MainActivity main, int id) {
        // Reaches the fragment's view through main.indexFragment, so the fragment must already
        // exist.
        return main.indexFragment.getView().findViewById(id);
    }

    static int count(MainActivity main, int list) {
        return ((ListView) view(main, list)).getCount();
    }

    static int banners(MainActivity main) {
        // getRealCount is the number of banners, not the looping page count; a pager with no
        // adapter yet counts as 0.
        LoopPagerAdapter a = (LoopPagerAdapter) ((ConvenientBanner) view(main, R.id.convenientBanner)).getViewPager().getAdapter();
        return a == null ? 0 : a.getRealCount();
    }

    static String stored(String name) { // the app's settings file and key share the name
        return x.app().getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, null);
    }

    static String text(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static void press(View v) {
        settle(); // xUtils drops a click within 300 ms of the last one
        v.performClick();
    }

    static Intent click(MainActivity main, int id, String screen) {
        press(view(main, id));
        Intent i = started(main);
        // Strips the package so only the simple class name is compared, e.g. "ui.LoginActivity"
        // becomes "LoginActivity".
        assertEquals(screen, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        return i;
    }

    static <A extends Activity> A open(Intent intent) throws Exception {
        // Starts the activity named by the intent, passing that intent so its extras reach the
        // screen.
        return (A) start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @Test
    public void showsCommunityUserBannersNoticesAndGoodsAndTapsOpenPages() throws Exception {
        MainActivity main = index("{'Id':'c1','CommName':'江北'}", "{'Mobile':'138','NickName':'张三'}", true);
        // Binding and permission arrive after the screen loads, so the check waits for both.
        waitFor(() -> AppState.getInstance().isBindCommunity() && stored("permission") != null);
        // Expects the community name, then the nickname, then notice types and titles, then the
        // 小区资讯 section with the info title.
        assertTrue(text(main).matches("(?s)江北\n张三\n.*\n通知\n停水\n活动\n小区资讯\n简介\n.*"));
        assertEquals(2, count(main, R.id.lv_goods));
        ListView goods = view(main, R.id.lv_goods);
        // Tapping the first goods row must open the page for its ResourcesID, g1.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        assertEquals("g1", started(main).getStringExtra("GoodsID"));
        ImageView picture = goods.getChildAt(0).findViewById(R.id.iv_image);
        waitFor(() -> { // Picasso delivers on its own looper, which runs on the host's clock
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Waits until the image holds a PicassoDrawable, which is taken here as Picasso's
            // delivered image.
            return picture.getDrawable() != null && picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        Drawable loaded = picture.getDrawable();
        // the reused row of goods without a picture drops the one it showed
        ((ShopAdapter3) goods.getAdapter()).setShops(new ArrayList<>(Arrays.asList(new ShopBean())));
        // Replacing the list with one empty ShopBean rebinds row 0, whose image must change from
        // the one loaded before.
        waitFor(() -> ((ImageView) goods.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() != loaded);
        // The stored user must now include the c1 binding taken from bindCommunities.
        assertTrue(stored("user").contains("[{\"CommunityId\":\"c1\"}]"));
        // Two banners, then three notices. Entries with an id get a URL built from WEB; entries
        // with a ContentURL use it as is; the ListType 2 item opens the community info detail for
        // c1 and i1.
        String[] urls = {WEB + "Notice/NoticeView/b1", "http://p/b2", WEB + "Notice/NoticeView/n1", "http://p/n2",
                WEB + "CommunityInfo/CommunityInfoDetail?CommunityId=c1&InfoId=i1"};
        ConvenientBanner banner = view(main, R.id.convenientBanner);
        ListView notices = view(main, R.id.lv_notify);
        for (int i = 0; i < 5; i++) {
            if (i < 2) {
                // getFristItem is where the looping pager's real items start, so adding i selects
                // banner i.
                banner.getViewPager().setCurrentItem(banner.getViewPager().getFristItem() + i);
                // A DOWN and an UP at the same point count as a tap on the current banner.
                banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 9, 9, 0));
                banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 9, 9, 0));
            } else {
                // Notice rows 0 to 2 map to urls 2 to 4.
                notices.performItemClick(notices.getChildAt(i - 2), i - 2, 0);
            }
            assertEquals(urls[i], started(main).getStringExtra("Url"));
        }
    }

    @Test
    public void withoutCommunityOpensSelectAndItsChoiceReloads() throws Exception {
        // No community is stored, so index does not wait for any lists.
        MainActivity main = index(null, "{'Mobile':'138','NickName':''}", true);
        // Binding and permission are set first, so the later wait shows the reload for c2 reset
        // both.
        AppState.getInstance().setBindCommunity(true);
        new PermissionModelImpl().updatePermission(new PermissionBean());
        IntentForResult select = shadowOf(main).getNextStartedActivityForResult();
        // requestCode % 65536 removes the fragment index that the support library packs into the
        // upper bits, leaving the fragment's own code, 1.
        assertTrue(select.intent.getComponent().getClassName().endsWith("SelectActivity") && select.requestCode % 65536 == 1);
        // Stores c2 as if the select screen had chosen it, then delivers RESULT_OK.
        store("{'Id':'c2','CommName':'南山'}");
        shadowOf(main).receiveResult(select.intent, Activity.RESULT_OK, null);
        // the server has no banner, permission or binding for c2
        waitFor(() -> count(main, R.id.lv_goods) == 1 && banners(main) == 1 && !AppState.getInstance().isBindCommunity()
                && stored("permission") == null);
        // An empty nickname is shown as 游客 followed by six digits.
        assertTrue(text(main).matches("(?s)南山\n游客\\d{6}\n.*"));
    }

    @Test
    public void loginFromTheUserNameReloadsThenOpensTheUser() throws Exception {
        // Logged out with no stored user, so tapping the user name leads to login.
        MainActivity main = index("{'Id':'c1'}", null, false);
        press(view(main, R.id.tv_username));
        IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // The login screen is requested with code 2 from the fragment.
        assertEquals(2, login.requestCode % 65536);
        Activity screen = open(login.intent);
        ((EditText) screen.findViewById(R.id.et_mobile)).setText("138");
        EditText password = screen.findViewById(R.id.et_password);
        // A wrong password must show the error toast and keep the login screen open.
        password.setText("bad");
        press(screen.findViewById(R.id.btn_login));
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        password.setText("pw");
        press(screen.findViewById(R.id.btn_login));
        waitFor(screen::isFinishing);
        // Hands the login screen's result code to main, as the system would.
        shadowOf(main).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
        // The login triggers a reload, so the name and the c1 binding appear.
        waitFor(() -> text(main).contains("张三") && AppState.getInstance().isBindCommunity());
        Activity user = open(click(main, R.id.tv_username, "UserActivity"));
        assertTrue(text(user).contains("账户信息\n昵称: 张三\n手机号: 138"));
    }

    @Test
    public void clicksOpenTheirScreensBehindTheirGates() throws Exception {
        // Tel 023-1 is what the hotline dialog must offer later.
        MainActivity main = index("{'Id':'c1','Tel':'023-1'}", null, false);
        // These five entries need a login; the first three also need a bound community.
        int[] gated = {R.id.ll_online_payment, R.id.ll_online_report, R.id.ll_aika, R.id.ll_visitors_traffic,
                R.id.ll_onekey_open_the_door};
        // Each of the five, tapped while logged out, must open LoginActivity.
        for (int id : gated) click(main, id, "LoginActivity");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        AppState.getInstance().setLogin(true);
        AppState.getInstance().setBindCommunity(false);
        // Logged in but unbound, the first three open BindCommunityActivity, which shows 添加驻地.
        for (int i = 0; i < 3; i++) assertEquals("添加驻地\n", text(open(click(main, gated[i], "BindCommunityActivity"))));
        AppState.getInstance().setBindCommunity(true);
        click(main, gated[0], "PayMentActivity");
        String[][] screens = {{"OnlineReportActivity", "在线报修"}, {"AikaActivity", "艾卡"}};
        for (int i = 1; i < 3; i++) assertEquals(screens[i - 1][1] + "\n", text(open(click(main, gated[i], screens[i - 1][0]))));
        // Once bound, visitor traffic opens KeyListActivity. With an empty key list, the door
        // button shows a progress dialog instead of opening a screen.
        click(main, R.id.ll_visitors_traffic, "KeyListActivity");
        MiaodouKeyAgent.keyList = new ArrayList<>();
        press(view(main, R.id.ll_onekey_open_the_door));
        assertEquals("正在开门...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        click(main, R.id.tv_garrison, "PreventActivity");
        // Life payment opens a web view whose Url starts with the shop's wap address.
        assertTrue(click(main, R.id.ll_life_payment, "MyWebViewActivity").getStringExtra("Url").startsWith("http://www.shop.example/wap/"));
        Activity notify = open(click(main, R.id.ll_notify, "NotifyActivity"));
        ListView list = notify.findViewById(R.id.lv_notify);
        // The notify screen lists only the two ListType 1 notices.
        waitFor(() -> list.getCount() == 2);
        settle();
        assertEquals("通知\n通知\n停水\n活动\n", text(notify));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(WEB + "Notice/NoticeView/n1", started(notify).getStringExtra("Url"));
        press(view(main, R.id.ll_service_hotline));
        AlertDialog dial = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dial.getWindow().getDecorView()).contains("拨打物管服务热线?\n023-1"));
        // The negative button of this dialog is the one that places the call.
        dial.getButton(BUTTON_NEGATIVE).performClick();
        settle();
        // toUri(0) puts the action and the tel data in one string for comparison.
        assertEquals("tel:023-1#Intent;action=android.intent.action.CALL;end", started(main).toUri(0));
    }
}
