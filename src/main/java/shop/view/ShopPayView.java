/*
 * Declares what the checkout screen must offer: the receiver name, phone and address texts, a
 * lookup of the user's default address, amount and balance display, balance selection, and toPay,
 * which takes the goods, totals, address details, balance choice and corp id.
 */
package shop.view;

public interface ShopPayView {
    void toAddressManager();
    void setTvUserNameText(String text);
    void setTvPhoneText(String text);
    void setTvShopAddressText(String text);
    void setBtnAddressManagerText(String text);
    void showMsg(String msg);
    void exit();
    void getDefaultShopAddress(String userId);
    /** drawableRes marks the balance choice; payMode 1 uses the balance. */
    void setSelectImage(int drawableRes, int payMode);
    void initTv(double amount, double balance, boolean couponUsable);
    void setTvAmount(double amount, double balance);
    void toPay(String goods, double amount, String subject, String bussId, String remark, String userName,
               String address, String mobile, double balance, boolean useBalance, int corpId);
}
