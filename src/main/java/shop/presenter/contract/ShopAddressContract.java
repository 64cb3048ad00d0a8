/*
 * Declares the presenter of an address list: loading addresses and handling the result, plus
 * callbacks for adding, editing, updating, deleting, setting as default and selecting an address.
 */
package shop.presenter.contract;

import java.util.List;

import tw.solvetro.android.bean.ShopAddressBean;

/**
 * 地址列表接口定义
 *
 */

public interface ShopAddressContract {

    void start();

    void loadAddresses();

    void handleAddresses(List<ShopAddressBean> list);

    void onAddressEdit(ShopAddressBean address);

    void onAddressUpdate(ShopAddressBean address);

    void onAddAddress();

    void onAddressDelete(ShopAddressBean address);

    void onAddressSetDefault(ShopAddressBean address);

    void onAddressSelected(ShopAddressBean address);
}
