/*
 * Checks which URL MyWebViewActivity loads: a Url extra as given, or, for a GoodsID, the goods
 * page on the local server at port 18090.
 */
package tw.solvetro.android.ui.Web;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import support.AppTest;
import wx.cust.android.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyWebViewActivityTest extends AppTest {

    @Test
    public void loadsTheUrlOrTheGoodsPage() {
        assertEquals("http://p/a", loaded(new Intent().putExtra("Url", "http://p/a")));
        assertEquals("http://127.0.0.1:18090/web/Goods/GoodsView/g1", loaded(new Intent().putExtra("GoodsID", "g1")));
    }

    static String loaded(Intent intent) {
        MyWebViewActivity web = start(MyWebViewActivity.class, intent);
        // The WebView shadow records the last URL passed to it.
        return shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl();
    }
}
