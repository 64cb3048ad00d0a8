package tw.solvetro.android.ui.Index;

import android.support.v4.view.ViewPager;

import org.junit.Test;

import support.AppTest;
import wx.cust.android.R;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnIndexAndShopTabShowsShop() throws Exception {
        serve("{}");
        MainActivity main = start(MainActivity.class, null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.ll_shop).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getResources().getColor(R.color.main_selected_color),
                ((android.widget.TextView) main.findViewById(R.id.tv_shop)).getCurrentTextColor());
    }
}
