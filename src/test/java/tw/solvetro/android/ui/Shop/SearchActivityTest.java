/*
 * Searches shop goods by name in SearchActivity against the shared shop data plus one extra item,
 * checking the blank-input toast, the matching list, the item a tap opens and the empty view.
 */
package tw.solvetro.android.ui.Shop;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.shop.home.ShopFragmentTest;
import support.AppTest;
import wx.cust.android.R;

import static org.junit.Assert.assertEquals;

public class SearchActivityTest extends AppTest {

    private static void search(SearchActivity search, String name) {
        ((EditText) search.findViewById(R.id.et_search)).setText(name);
        settle(); // xUtils drops a click within 300 ms of the last one
        search.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void listsShopsWhoseNameMatches() throws Exception {
        // Adds g4 果干 with no shop, so its row shows no shop name.
        serve("{" + ShopFragmentTest.SHOPS.replace("}]", "},{'ResourcesID':'g4','ResourcesName':'果干'}]") + "}");
        SearchActivity search = start(SearchActivity.class, null);
        ListView list = (ListView) search.findViewById(R.id.lv_shop);
        // A lone space counts as no name.
        search(search, " ");
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        search(search, "果");
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("苹果\n品牌店\n0.00\n果汁\n生活馆\n0.00\n果干\n0.00\n", texts(list));
        // Row 1 is 果汁, whose id is g3.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("g3", started(search).getStringExtra("GoodsID"));
        search(search, "米");
        waitFor(() -> search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }
}
