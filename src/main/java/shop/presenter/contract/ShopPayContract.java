/*
 * Declares the order confirmation presenter, implemented by ShopPayPresenter: intent parsing,
 * address choice and its activity result, the address list, pay type switching and order
 * submission.
 */
package shop.presenter.contract;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.ShopAddressBean;

public interface ShopPayContract{

    void parseIntent(Intent intent);

    void chooseAddress();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void handleAddressList(List<ShopAddressBean> list);

    void submitOrder(String remark, double diffAmount, int payType, int isUse);

    void switchPayType(int payType);

}
