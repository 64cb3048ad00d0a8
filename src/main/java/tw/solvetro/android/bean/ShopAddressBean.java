/*
 * Shipping address that can be passed between screens as Serializable. Only IsDefault can be
 * changed, through its setter; the other fields stay as loaded.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

// 收货地址，Address 为 "收货人,地址"
public class ShopAddressBean implements Serializable {
    private String Id;
    private String Address;
    private String Mobile;
    /**
     * IsDefault is an int flag, not a boolean.
     */
    private int IsDefault;

    public String getId() {
        return Id;
    }

    public String getAddress() {
        return Address;
    }

    public String getMobile() {
        return Mobile;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }
}
