/*
 * Opens ShopStoreActivity for shop type 2 on the shared shop data, expects its two shops under the
 * 生活馆 heading, and checks that tapping the first row opens goods g2.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import app.shop.home.ShopFragmentTest;
import support.AppTest;
import wx.cust.android.R;

import static org.junit.Assert.assertEquals;

public class ShopStoreActivityTest extends AppTest {

    @Test
    public void listsShopsOfItsType() throws Exception {
        serve("{" + ShopFragmentTest.SHOPS + "}");
        ShopStoreActivity store = start(ShopStoreActivity.class, new Intent().putExtra("Type", 2));
        ListView list = (ListView) store.findViewById(R.id.lv_shop);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("生活馆\n青菜\n生活馆\n0.00\n果汁\n生活馆\n0.00\n", texts(store.findViewById(android.R.id.content)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("g2", started(store).getStringExtra("GoodsID"));
    }
}
