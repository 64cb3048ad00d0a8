/*
 * Robolectric checks of MainActivity's shop tab against fixture JSON. open stores a user and
 * community c1 of corp 1, switches to the shop tab and returns the wares RecyclerView. The helpers
 * tap after settling, send instant down-move-up drags, and pull the refresh layout. opened reads
 * the last started Intent as a class name plus one extra. The checks cover the home sections, the
 * cart badge, paging, type filtering and repeated refresh.
 */
package app.shop.home;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import support.AppTest;
import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Index.MainActivity;
import tw.solvetro.android.view.ConvenientBanner;
import wx.cust.android.R;

import static org.junit.Assert.assertEquals;

public class ShopFragmentTest extends AppTest {
    /**
     * Three wares: g1 and g2 are under t1 with subtypes t11 and t12, and g3 is under t2. Typename
     * 101 or 102 decides whether a ware appears in the corp section or the community section, as
     * the first check's section texts show.
     */
    public static final String SHOPS = "'shops':[{'ResourcesID':'g1','ResourcesName':'苹果','Typename':'101','ResourcesTypeID':'t1,t11'},"
            + "{'ResourcesID':'g2','ResourcesName':'青菜','Typename':'102','ResourcesTypeID':'t1,t12'},"
            + "{'ResourcesID':'g3','ResourcesName':'果汁','Typename':'102','ResourcesTypeID':'t2'}]";
    /**
     * User u1 has two cart items and corp 1 has two banners. Types t0 and t1 are top level, and
     * t11 and t12 sit under t1.
     */
    static final String DATA = "{'users':[{'Id':'u1'}],'cartItems':[{'UserId':'u1'},{'UserId':'u1'}],"
            + "'shopBanners':[{'CorpID':1,'ContentURL':'b1'},{'CorpID':1}],'shopTypes':["
            + "{'ResourcesTypeID':'t0','ResourcesTypeName':'全部','ParentID':'0'},{'ResourcesTypeID':'t1','ResourcesTypeName':'生鲜','ParentID':'0'},"
            + "{'ResourcesTypeID':'t11','ResourcesTypeName':'水果','ParentID':'t1'},{'ResourcesTypeID':'t12','ResourcesTypeName':'蔬菜','ParentID':'t1'}],"
            + SHOPS + "}";

    private MainActivity main;
    private View shop;

    /** The shop tab of MainActivity for the user (null: logged out) in community c1 of corp 1. */
    private RecyclerView open(String userId) {
        AppState.getInstance().setLogin(userId != null);
        // With a null userId, the concatenation stores the text "null" as the Id.
        new UserModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'" + userId + "'}", UserBean.class));
        new CommunityModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'c1','CorpID':1}", CommunityBean.class));
        main = start(MainActivity.class, null);
        // Tapping the shop tab creates ShopFragment, whose view is then looked up among the
        // attached fragments.
        main.findViewById(R.id.ll_shop).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ShopFragment) shop = f.getView();
        settle();
        return (RecyclerView) shop.findViewById(R.id.wares_View);
    }

    private View view(int id) {
        return shop.findViewById(id);
    }

    /** An @Event click; xUtils drops one that follows the last within 300 ms. */
    private void tap(int id) {
        settle();
        view(id).performClick();
    }

    private String cartBadge() {
        // Reads the badge from the text in the cart button's parent container, trimmed.
        return texts((View) view(R.id.ib_shop_cart).getParent()).trim();
    }

    /** The screen the tab started last, with its extra. */
    private String opened(String extra) {
        Intent next = started(main);
        // Yields, for example, "ShopStoreActivity 1", or just the class name when extra is null.
        return next.getComponent().getClassName().replaceAll(".*\\.", "") + (extra == null ? "" : " " + next.getExtras().get(extra));
    }

    private static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp, so the gesture is instant; equal start and end
        // points act as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Pulls the wares list up at its end (load more) or down at its top (refresh). */
    private void pull(RecyclerView wares, boolean up) {
        settle(); // the last reply's onFinished ends the indicators
        // Scrolls to the end or the top first, so the drag is taken as load more or as refresh.
        wares.scrollBy(0, up ? 10000 : -10000);
        // An upward pull drags from y 200 to 50, and a downward pull from 50 to 200.
        drag(view(R.id.smart), up ? 200 : 50, up ? 50 : 200);
    }

    @Test
    public void tabShowsShopHomeAndOpensItsScreens() throws Exception {
        serve(DATA);
        RecyclerView wares = open("u1");
        ViewPager banner = ((ConvenientBanner) view(R.id.convenientBanner)).getViewPager();
        // An adapter count above 300 means the looping banner pager has pages; the badge of 2
        // comes from u1's two cart items.
        waitFor(() -> wares.getChildCount() == 3 && banner.getAdapter().getCount() > 300 && cartBadge().equals("2"));
        assertEquals("物业优选\n更多\n苹果\n", texts(view(R.id.ll_corp_shop)));
        assertEquals("小区商家\n更多\n青菜\n果汁\n", texts(view(R.id.ll_community_shop)));
        // DATA has no nearby shops, so that section stays hidden.
        assertEquals(View.GONE, view(R.id.ll_nearby_shop).getVisibility());
        // A drag with no movement taps the banner, which opens its ContentURL, b1.
        drag(view(R.id.convenientBanner), 50, 50);
        assertEquals("MyWebViewActivity b1", opened("Url"));
        ((RecyclerView) view(R.id.rv_corp_shop)).getChildAt(0).performClick();
        assertEquals("MyWebViewActivity g1", opened("GoodsID"));
        wares.getChildAt(2).performClick();
        assertEquals("MyWebViewActivity g3", opened("GoodsID"));
        // The three More links open ShopStoreActivity with Type 1, 2 and 3 in that order.
        int[] more = {R.id.tv_corp_more, R.id.tv_community_more, R.id.tv_nearby_more};
        for (int i = 0; i < 3; i++) {
            tap(more[i]);
            assertEquals("ShopStoreActivity " + (i + 1), opened("Type"));
        }
        tap(R.id.ll_search);
        assertEquals("SearchActivity", opened(null));
        tap(R.id.ib_shop_cart);
        assertEquals("ShopCartActivity", opened(null));
    }

    @Test
    public void emptyOrFailedHomeHidesSectionsAndLoggedOutCartAsksLogin() throws Exception {
        serve("{}");
        open(null);
        waitFor(() -> cartBadge().equals("0"));
        for (int id : new int[]{R.id.ll_corp_shop, R.id.ll_community_shop, R.id.ll_nearby_shop})
            assertEquals(View.GONE, view(id).getVisibility());
        tap(R.id.ib_shop_cart);
        assertEquals("LoginActivity", opened(null));
        // Restarts with DATA for the unknown user u9, who gets no cart items and no corp section.
        server.stop();
        serve(DATA);
        open("u9");
        waitFor(() -> cartBadge().equals("0"));
        assertEquals(View.GONE, view(R.id.ll_corp_shop).getVisibility());
    }

    @Test
    public void waresArePagedByPageCountAndPullRestarts() throws Exception {
        StringBuilder shops = new StringBuilder("{'shops':[");
        // Twelve wares named w1 to w12.
        for (int i = 1; i <= 12; i++) shops.append(i > 1 ? "," : "").append("{'ResourcesName':'w").append(i).append("'}");
        serve(shops.append("]}").toString());
        RecyclerView wares = open("u1");
        // The first page holds 10 wares and a pull adds the other 2. A further pull toasts 没有更多了,
        // a refresh drops back to 10, and paging then starts again from page two.
        waitFor(() -> wares.getAdapter().getItemCount() == 10);
        pull(wares, true);
        waitFor(() -> wares.getAdapter().getItemCount() == 12);
        pull(wares, true);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        pull(wares, false);
        waitFor(() -> wares.getAdapter().getItemCount() == 10);
        pull(wares, true);
        waitFor(() -> wares.getAdapter().getItemCount() == 12);
    }

    @Test
    public void typeSelectionFiltersWares() throws Exception {
        // Adds coupon fields to 苹果 so its row shows the coupon line.
        serve(DATA.replace("'苹果'", "'苹果','IsSupportCoupon':'是','MaximumCouponMoney':30"));
        RecyclerView wares = open("u1");
        ListView classify = (ListView) view(R.id.classify);
        RecyclerView secondary = (RecyclerView) view(R.id.secondary_view);
        // The top-level list shows two types, t0 and t1.
        waitFor(() -> classify.getChildCount() == 2);
        // Selecting t1 shows its subtypes with the first one chosen, which leaves only 苹果 in the
        // wares.
        classify.performItemClick(classify.getChildAt(1), 1, 1);
        waitFor(() -> "水果\n蔬菜\n".equals(texts(secondary)) && "苹果\n￥0.00\n支持优惠券抵扣 ￥30.0\n".equals(texts(wares)));
        // The chosen top-level row turns red, while the chosen subtype is blue and the other is
        // white.
        assertEquals(main.getResources().getColor(R.color.red), ((TextView) classify.getChildAt(1)).getCurrentTextColor());
        for (int row = 0; row < 2; row++)
            assertEquals(main.getResources().getColor(row == 0 ? R.color.material_blue : R.color.white),
                    ((TextView) secondary.getChildAt(row)).getCurrentTextColor());
        // Choosing 蔬菜 filters the wares down to 青菜 and turns that row blue.
        secondary.getChildAt(1).performClick();
        waitFor(() -> "青菜\n￥0.00\n".equals(texts(wares)));
        assertEquals(main.getResources().getColor(R.color.material_blue),
                ((TextView) secondary.getChildAt(1)).getCurrentTextColor());
        // Choosing the t0 row brings back all three wares and hides the subtype list.
        classify.performItemClick(classify.getChildAt(0), 0, 0);
        waitFor(() -> wares.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, secondary.getVisibility());
    }

    @Test
    public void pullRefreshesHomeEachTime() throws Exception {
        // Uses a mutable JsonObject so cart items can be removed between refreshes.
        JsonObject data = JsonParser.parseString(DATA.replace('\'', '"')).getAsJsonObject();
        server = ApiServer.start(18090, data);
        open("u1");
        waitFor(() -> cartBadge().equals("2"));
        ViewGroup refresh = (ViewGroup) view(R.id.refresh);
        for (String count : new String[]{"1", "0"}) {
            // Removes one cart item before each pull, so the badge goes from 2 to 1 and then 0.
            data.getAsJsonArray("cartItems").remove(0);
            drag(refresh, 50, 300);
            // the stand-in's spinner (its last child) goes when the refresh has ended
            waitFor(() -> cartBadge().equals(count) && refresh.getChildAt(1).getVisibility() == View.GONE);
        }
    }
}
