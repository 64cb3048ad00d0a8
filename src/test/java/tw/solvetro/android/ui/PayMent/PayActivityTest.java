/*
 * Starts PayActivity from two intents and compares all text under the content view: with IsShop it
 * heads the page as an order payment, without it as a prepayment, each followed by subject and
 * amount.
 */
package tw.solvetro.android.ui.PayMent;

import android.content.Intent;

import org.junit.Test;

import support.AppTest;

import static org.junit.Assert.assertEquals;

public class PayActivityTest extends AppTest {

    @Test
    public void showsSubjectAndAmountInBothModes() {
        PayActivity shop = start(PayActivity.class, new Intent().putExtra("IsShop", true)
                .putExtra("Subject", "苹果").putExtra("Amount", 8.0));
        assertEquals("订单支付\n苹果\n￥8.00\n", texts(shop.findViewById(android.R.id.content)));
        PayActivity prepay = start(PayActivity.class, new Intent().putExtra("Subject", "物业费").putExtra("Amount", 120.5));
        assertEquals("预存缴费\n物业费\n￥120.50\n", texts(prepay.findViewById(android.R.id.content)));
    }
}
