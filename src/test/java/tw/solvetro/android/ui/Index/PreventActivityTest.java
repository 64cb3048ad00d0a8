/*
 * Checks that PreventActivity lists a user's items from the served data and opens a choice dialog
 * when a row is tapped. It also checks the guards that must pass before that. The first test
 * stores community 5001 and user 138 locally, then serves two items that share a number. The
 * second test removes the community and user to hit each guard in turn.
 */
package tw.solvetro.android.ui.Index;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.DbDaoUtils;
import wx.cust.android.R;

import static org.junit.Assert.*;

public class PreventActivityTest extends AppTest {

    @Test
    public void listsTheUsersItemsAndATapOpensTheDialog() throws Exception {
        // Both items carry Numbers 138 but have different Uids. The assertion below expects only
        // the 5001 row, which is the one matching the stored CommID.
        serve("{'prevents':[{'Uid':'5001','Numbers':'138','Name':'客厅','State':'布防'},"
                + "{'Uid':'5002','Numbers':'138','Name':'车库','State':'撤防'}]}");
        new CommunityModelImpl().saveOrUpdate(new Gson().fromJson("{'CommID':'5001'}", CommunityBean.class));
        new UserModelImpl().saveOrUpdate(new Gson().fromJson("{'Mobile':'138'}", UserBean.class));
        PreventActivity a = start(PreventActivity.class, null);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.pre_recycleview);
        // Rows appear only after the request returns, so the list must be waited on before it is
        // read.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("客厅  布防\n", texts(list));
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Reading from the dialog's root view collects both option labels, in their order on
        // screen.
        assertEquals("布防\n撤防\n", texts(dialog.findViewById(R.id.tv_on).getRootView()));
    }

    @Test
    public void asksForCommunityThenLogin() throws Exception {
        DbDaoUtils.getInstance().getDB().delete(CommunityBean.class);
        // Saved as null so that, once a community exists, the second start is expected to show the
        // login prompt.
        new UserModelImpl().saveOrUpdate(null);
        start(PreventActivity.class, null);
        // With neither a community nor a user stored, only the community prompt is expected, so
        // that check runs before the login check.
        assertEquals("请先选择小区", ShadowToast.getTextOfLatestToast());
        new CommunityModelImpl().saveOrUpdate(new Gson().fromJson("{'CommID':'5001'}", CommunityBean.class));
        start(PreventActivity.class, null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
