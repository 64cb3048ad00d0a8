/*
 * Checks CouponActivity against served coupons and twelve coupon uses: the balances and their
 * total are listed, the uses tab loads ten rows, a pull up loads the last two, and a further pull
 * reports the end.
 */
package tw.solvetro.android.ui.Shop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import wx.cust.android.R;

import static org.junit.Assert.*;

/**
 * The tall screen lets the list lay out every row as a child, so texts(list) covers them all.
 */
@Config(qualifiers = "h2000dp")
public class CouponActivityTest extends AppTest {

    // a pull upward at the list's end: load more
    static void pullUp(View layout) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at y 400, then move and up at y 100: a 300-pixel upward drag.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 400 : 100, 0));
        }
    }

    @Test
    public void listsCouponsAndPagesUses() throws Exception {
        StringBuilder uses = new StringBuilder();
        for (int i = 1; i <= 12; i++) uses.append(",{'UserId':'u1','BussName':'店").append(i).append("','OffsetMoney':'").append(i).append("'}");
        serve("{'users':[{'Id':'u1'}],'coupons':[{'UserId':'u1','CorpID':1,'BussId':'s1','BussName':'果店','Balance':'5'},"
                + "{'UserId':'u1','CorpID':1,'Balance':'2.5'}],'couponUses':[" + uses.substring(1) + "]}");
        ShopCartActivityTest.login();
        CouponActivity coupons = start(CouponActivity.class, null);
        ListView list = (ListView) coupons.findViewById(R.id.coupon_view);
        // 7.5 is the summed balance, 5 + 2.5; the coupon without a shop shows as 通用劵.
        waitFor(() -> MakeOrderActivityTest.shown(coupons).contains("￥\n7.5\n果店\n￥ 5\n通用劵\n￥ 2.5\n"));
        MakeOrderActivityTest.click(coupons, R.id.tv_use);
        waitFor(() -> list.getCount() == 10);
        assertTrue(texts(list).startsWith("店1\n1\n店2\n2\n"));
        pullUp(coupons.findViewById(R.id.my_refresh));
        waitFor(() -> list.getCount() == 12);
        pullUp(coupons.findViewById(R.id.my_refresh));
        assertEquals("到底了！", ShadowToast.getTextOfLatestToast());
    }
}
