/*
 * Declares a shop detail presenter: start, intent parsing and a buy action.
 */
package shop.presenter.contract;

import android.content.Intent;

public interface ShopDetailContract {

    void start();

    void parseIntent(Intent intent);

    void onBuyClick(String amout, String bussId, String subject);
}
