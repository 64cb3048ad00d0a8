/*
 * Exercises ShopAddressManager on the two served addresses: it makes the second the default, edits
 * it in a dialog and deletes the first. row() and edit() are also used by other tests to find a
 * row by its text and to rewrite a dialog field.
 */
package tw.solvetro.android.ui.Shop;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import support.AppTest;
import wx.cust.android.R;

public class ShopAddressManagerTest extends AppTest {

    static View row(Activity activity, String text) {
        ViewGroup list = activity.findViewById(R.id.lv_address);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // No row contains the text, so the test fails with that text as the message.
        throw new AssertionError(text);
    }

    static void edit(View root, String text, String to) {
        ArrayList<View> found = new ArrayList<>();
        // Collects views whose text contains the given text and changes only the first, so the
        // text must be unique under root.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        ((TextView) found.get(0)).setText(to);
    }

    @Test
    public void setsDefaultEditsAndDeletes() throws Exception {
        serve(MakeOrderActivityTest.ADDRESSES);
        ShopCartActivityTest.login();
        ShopAddressManager manager = start(ShopAddressManager.class, null);
        View list = manager.findViewById(R.id.lv_address);
        // The default address shows 当前默认, and the other shows a 设为默认 button.
        waitFor(() -> texts(list).contains("张三\n13800000001\n江北\n当前默认\n编辑\n删除\n李四\n13800000002\n南山\n设为默认"));
        row(manager, "李四").findViewById(R.id.rb_set_default).performClick();
        waitFor(() -> texts(list).contains("江北\n设为默认") && texts(list).contains("南山\n当前默认"));
        row(manager, "李四").findViewById(R.id.ll_address_edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(dialog.getWindow().getDecorView(), "南山", "北城");
        edit(dialog.getWindow().getDecorView(), "13800000002", "13900000000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(list).contains("李四\n13900000000\n北城\n当前默认"));
        row(manager, "张三").findViewById(R.id.ll_address_del).performClick();
        // An exact match, so only the edited 李四 row remains.
        waitFor(() -> texts(list).equals("李四\n13900000000\n北城\n当前默认\n编辑\n删除\n"));
    }
}
