/*
 * Tests ShopCartActivity on a served cart of four items in two stores, s1 果店 and s2 超市, with a
 * coupon balance for each store. open() starts the server, logs in and waits until the last store
 * has loaded. tap() presses a view found at or below the row showing an item or a store. The tests
 * tick items and stores, read each store's total and coupon line, check the MakeOrderActivity
 * extras, change a count, delete an item and repeat a case under a comma-decimal locale.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.ApiServer;
import support.AppTest;
import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import wx.cust.android.R;

import static org.junit.Assert.*;

/**
 * The tall screen lets the list lay out every row, so texts(list) sees them all.
 */
@Config(qualifiers = "h1400dp")
public class ShopCartActivityTest extends AppTest {
    /**
     * Items with IsSupportCoupon 是 carry a coupon cap for each unit. 梨 has none and 盐 is marked 否,
     * so in 果店 only 苹果 counts, at 6 × 2 = 12.
     */
    JsonObject data = JsonParser.parseString(("{'users':[{'Id':'u1'}],'coupons':[{'UserId':'u1','CorpID':1,'BussId':'s1',"
            + "'Balance':'7.5'},{'UserId':'u1','CorpID':1,'BussId':'s2','Balance':'200'}],'cartItems':[{'UserId':'u1','ResourcesID':'g2','ResourcesName':'梨','BussId':'s1','BussName':'果店',"
            + "'CorpId':1,'Number':1,'ResourcesSalePrice':5},{'UserId':'u1','ResourcesID':'g1','ResourcesName':'苹果','BussId':'s1',"
            + "'Number':2,'ResourcesSalePrice':10,'ResourcesDisCountPrice':2,'IsSupportCoupon':'是','MaximumCouponMoney':6,'Property':"
            + "[{'SpecName':'大','Price':1}]},{'UserId':'u1','ResourcesID':'g3','ResourcesName':'皂','BussId':'s2','BussName':'超市',"
            + "'CorpId':2,'Number':1,'ResourcesSalePrice':8,'IsSupportCoupon':'是','MaximumCouponMoney':9},"
            + "{'UserId':'u1','ResourcesID':'g4','ResourcesName':'盐','BussId':'s1','Number':1,'ResourcesSalePrice':3,'IsSupportCoupon':'否'}]}").replace('\'', '"'))
            .getAsJsonObject();
    ViewGroup list;

    // a stored logged-in user u1 and community c1 of corp 1
    static void login() {
        new UserModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'u1'}", UserBean.class));
        new CommunityModelImpl().saveOrUpdate(new Gson().fromJson("{'Id':'c1','CorpID':1}", CommunityBean.class));
        AppState.getInstance().setLogin(true);
    }

    ShopCartActivity open() throws Exception {
        server = ApiServer.start(18090, data);
        login();
        ShopCartActivity cart = start(ShopCartActivity.class, null);
        list = (ViewGroup) cart.findViewById(R.id.lv_cart);
        // 皂 belongs to the second store, so its text means both stores are listed.
        waitFor(() -> texts(list).contains("皂"));
        return cart;
    }

    // taps the view with this id in the first row at or after the row showing text
    View tap(String text, int id) {
        boolean seen = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // Once the text is seen it stays seen, so the id may come from a later row, such as a
            // button below the item rows.
            seen |= texts(list.getChildAt(i)).contains(text);
            if (seen && v != null) {
                v.performClick();
                return v;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void showsCartAndPaysTickedItems() throws Exception {
        ShopCartActivity cart = open();
        // 苹果(大) shows 9.0 each, and two of them make the 18.00 total below.
        assertTrue(texts(list).contains("果店\n梨\n5.0\n-\n1\n+\n删除\n苹果(大)\n9.0\n支持优惠券抵扣:￥6.0\n"));
        tap("苹果", R.id.rb_item_select);
        waitFor(() -> texts(list).contains("合计：￥18.00\n可优惠金额 : ￥7.5"));
        tap("盐", R.id.rb_item_select);
        // Ticking 盐 adds 3, so 18 + 3 = 21; the coupon stays 7.5, since the balance is below 苹果's
        // cap of 12.
        waitFor(() -> texts(list).contains("合计：￥21.00\n可优惠金额 : ￥7.5"));
        tap("苹果", R.id.btn_to_pay);
        Intent order = started(cart);
        assertEquals(MakeOrderActivity.class.getName(), order.getComponent().getClassName());
        // Subject is the first ticked item's name with the ticked count, Goods lists id:count
        // pairs, and Balance is the coupon amount 7.5.
        assertEquals("Bundle[{Subject=苹果等2件商品, Goods=g1:2,g4:1, IsTag=true, Balance=7.5, Amount=21.0, BussId=s1, CorpId=1}]",
                order.getExtras().toString());
        ((ViewGroup) tap("梨", R.id.cev_count)).getChildAt(2).performClick();
        waitFor(() -> data.getAsJsonArray("cartItems").get(0).getAsJsonObject().get("Number").getAsInt() == 2);
        tap("皂", R.id.holder);
        // Deleting 皂 empties 超市, so the store heading goes and the server keeps three items.
        waitFor(() -> !texts(list).contains("超市") && data.getAsJsonArray("cartItems").size() == 3);
    }

    @Test
    public void storeTicksAndCouponCaps() throws Exception {
        ShopCartActivity cart = open();
        tap("果店", R.id.rb_group_store_select);
        tap("超市", R.id.rb_group_store_select);
        // each store by its own balance (果店 12 > 7.5), then by the total (超市 9 > 8)
        waitFor(() -> texts(list).contains("合计：￥26.00\n可优惠金额 : ￥7.5") && texts(list).contains("合计：￥8.00\n可优惠金额 : ￥8.0"));
        tap("超市", R.id.btn_to_pay);
        // 超市's pay intent carries its own corp, 2.
        assertEquals(2, started(cart).getIntExtra("CorpId", 0));
        tap("果店", R.id.btn_to_pay);
        assertEquals("Bundle[{Subject=梨等3件商品, Goods=g2:1,g1:2,g4:1, IsTag=true, Balance=7.5, Amount=26.0, BussId=s1, CorpId=1}]",
                started(cart).getExtras().toString());
        tap("苹果", R.id.rb_item_select);
        settle();
        // Without 苹果, 果店 totals 5 + 3 = 8 and shows no coupon line, since none of its ticked items
        // takes a coupon.
        assertTrue(texts(list).contains("合计：￥8.00\n去结算"));
    }

    @Test
    @Config(qualifiers = "+de-rDE")
    public void couponAmountsInACommaLocale() throws Exception {
        ShopCartActivity cart = open();
        tap("苹果", R.id.rb_item_select);
        waitFor(() -> texts(list).contains("可优惠金额 : ￥7.5"));
        tap("苹果", R.id.btn_to_pay);
        MakeOrderActivity order = start(MakeOrderActivity.class, started(cart));
        waitFor(() -> MakeOrderActivityTest.shown(order).contains("确认订单 ￥10.5"));
    }
}
