/*
 * Opens EvalActivity with a ShopOrderBean whose Details are given as JSON, rates one row and
 * presses send. A sent evaluation goes to an ApiServer, which records it in its data under
 * evaluations. The checks test starts no server.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import support.AppTest;
import tw.solvetro.android.bean.ShopOrderBean;
import wx.cust.android.R;

import static org.junit.Assert.*;

public class EvalActivityTest extends AppTest {
    EvalActivity eval;

    void open(String details) {
        eval = start(EvalActivity.class, new Intent().putExtra("ShopOrderBean",
                new Gson().fromJson("{'Details':" + details + "}", ShopOrderBean.class)));
    }

    void rate(int row, int stars, String text) {
        ViewGroup rows = (ViewGroup) eval.findViewById(R.id.ll_eval);
        ((RatingBar) rows.getChildAt(row).findViewById(R.id.ratingbar)).setRating(stars);
        ((EditText) rows.getChildAt(row).findViewById(R.id.et_content)).setText(text);
        MakeOrderActivityTest.click(eval, R.id.btn_send_eval);
    }

    @Test
    public void sendsEvaluation() throws Exception {
        JsonObject data = new JsonObject();
        server = ApiServer.start(18090, data);
        open("[{'RpdCode':'r1'},{'RpdCode':'r2'}]");
        // Only row 0 is rated; row 1 is still sent, with empty content and score 0.
        rate(0, 4, "好,快:新鲜");
        waitFor(eval::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The ASCII comma and colon come back full-width, so the content is converted before
        // sending.
        assertEquals("[{'RpdCode':'r1','Content':'好，快：新鲜','Score':4},{'RpdCode':'r2','Content':'','Score':0}]",
                data.get("evaluations").toString().replace('"', '\''));
    }

    @Test
    public void checks() {
        open("[{'RpdCode':'r1'}]");
        rate(0, 3, "");
        rate(0, 0, "好");
        // A score without text and text without a score each give a toast, and the screen stays
        // open.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("至少对一个商品进行评价", ShadowToast.getTextOfLatestToast());
        assertFalse(eval.isFinishing());
        // With no ShopOrderBean the screen finishes at once with a data-error toast.
        assertTrue(start(EvalActivity.class, new Intent()).isFinishing());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        open("[]");
        // An empty Details list also finishes it.
        assertTrue(eval.isFinishing());
    }
}
