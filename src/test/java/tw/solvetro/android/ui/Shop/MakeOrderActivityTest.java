/*
 * Tests MakeOrderActivity, the order confirmation step, started with the same extras the cart
 * sends. Its static helpers are shared by other shop tests: click() settles first so xUtils keeps
 * the click, shown() reads the whole window's text, and open() logs in and starts the screen with
 * a coupon balance. One test picks an address through ShopAddressManager and checks the
 * PayActivity extras. The other walks through the submit checks in order.
 */
package tw.solvetro.android.ui.Shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import tw.solvetro.android.bean.ShopAddressBean;
import tw.solvetro.android.ui.PayMent.PayActivity;
import wx.cust.android.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MakeOrderActivityTest extends AppTest {
    /**
     * Server data with two addresses for u1, where a1 is the default and each Address holds a name
     * and a place split by a comma.
     */
    static final String ADDRESSES = "{'users':[{'Id':'u1'}],'addresses':[{'Id':'a1','UserId':'u1','Address':'张三,江北',"
            + "'Mobile':'13800000001','IsDefault':1},{'Id':'a2','UserId':'u1','Address':'李四,南山','Mobile':'13800000002'}]}";

    // xUtils drops an @Event click that follows another within 300 ms
    static void click(Activity activity, int id) {
        settle();
        activity.findViewById(id).performClick();
    }

    static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    // as the cart starts it
    static MakeOrderActivity open(double balance) {
        ShopCartActivityTest.login();
        // IsTag follows whether a coupon balance was given.
        return start(MakeOrderActivity.class, new Intent().putExtra("Goods", "g1:2").putExtra("Amount", 18.0)
                .putExtra("Subject", "苹果").putExtra("BussId", "s1").putExtra("Balance", balance)
                .putExtra("IsTag", balance > 0).putExtra("CorpId", 1));
    }

    @Test
    public void confirmsOrderWithChosenAddress() throws Exception {
        serve(ADDRESSES);
        MakeOrderActivity order = open(10);
        // The coupon takes 10 off the 18.0 amount, so the order reads ￥8.0.
        waitFor(() -> shown(order).contains("张三\n13800000001\n江北\n选择收货地址\n优惠券可抵扣 ￥10.0\n确认订单 ￥8.0"));
        click(order, R.id.btn_address_manager);
        Intent pick = started(order);
        ShopAddressManager manager = start(ShopAddressManager.class, pick);
        waitFor(() -> shown(manager).contains("李四"));
        ShopAddressManagerTest.row(manager, "李四").performClick();
        // Hands the manager's result back to the order as if that screen had returned.
        shadowOf(order).receiveResult(pick, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        assertTrue(shown(order).contains("李四\n13800000002\n南山"));
        click(order, R.id.im_select);
        click(order, R.id.btn_to_pay);
        Intent pay = started(order);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Amount stays at 18.0 with Balance 10.0 beside it, and the picked address is split into
        // UserName and Address.
        assertEquals("Bundle[{IsShop=true, Mobile=13800000002, Remark=, Subject=苹果, UserName=李四, Goods=g1:2, Address=南山, "
                + "Balance=10.0, IsVisible=false, Amount=18.0, BussId=s1, CorpId=1}]", pay.getExtras().toString());
        assertTrue(order.isFinishing());
    }

    void pick(MakeOrderActivity order, String address) {
        click(order, R.id.btn_address_manager);
        // Fakes the address result directly; a null address becomes a JSON null, not a string.
        shadowOf(order).receiveResult(started(order), Activity.RESULT_OK, new Intent().putExtra("ShopAddressBean",
                new Gson().fromJson("{'Address':" + (address == null ? null : "'" + address + "'") + ",'Mobile':'1'}", ShopAddressBean.class)));
    }

    void submit(MakeOrderActivity order, String toast) {
        click(order, R.id.btn_to_pay);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitChecks() throws Exception {
        serve("{'users':[{'Id':'u1'}]}");
        MakeOrderActivity order = open(0);
        waitFor(() -> shown(order).contains("请选择收货地址\n新增收货地址"));
        // With no balance the coupon row is hidden.
        assertEquals(View.GONE, order.findViewById(R.id.rl_coupon).getVisibility());
        submit(order, "请选择收货地址");
        pick(order, "江北");
        // An address without a comma has no name part and is refused, and so is a null one.
        submit(order, "收货信息异常");
        pick(order, null);
        submit(order, "收货信息异常");
        pick(order, "张三,江北");
        EditText remark = (EditText) order.findViewById(R.id.et_remark);
        // 31 characters is one over the limit, while the 30 of the next try pass.
        remark.setText("0123456789".repeat(3) + "X");
        submit(order, "备注不能超过30个字符");
        remark.setText("0123456789".repeat(3));
        click(order, R.id.btn_to_pay);
        // With balance 0 the full 18.0 goes on to payment.
        assertEquals(18.0, started(order).getDoubleExtra("Amount", 0), 0);
    }
}
