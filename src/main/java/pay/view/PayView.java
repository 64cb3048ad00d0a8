/*
 * Declares the view of a payment screen: subject and amount display, selection visibility and
 * enable flags for three payment channels, a WeChat install check, launch methods that take
 * prepared payment info, overloads that take order fields, and callbacks for waiting, success,
 * failure, cancel and error. It also declares business-permission and coupon-balance requests and
 * a payment lock.
 */
package pay.view;

import tw.solvetro.android.bean.WxPayInfoBean;

/**
 * 支付
 *
 */
public interface PayView {

    void setTvSubject(String subject);

    void setTvSubjectValue(String subjectValue);

    void setAmount(double amount);

    void setIvAliPaySelectVisible(int visible);

    void setIvUnionPaySelectVisible(int visible);

    void setIvWchatPaySelectVisible(int visible);

    void showMsg(String msg);

    void isEnableAliPay(boolean enus);

    void isEnableUnionPay(boolean enus);

    void isEnableWChatPay(boolean enus);

    boolean isInstallWchat();

    void dataErr(String msg);

    void startAliPay(String payinfo);

    void payWait();

    void paySuccess();

    void payFail();

    void payCancel();

    void payErr();

    void startUnionPay(String orderinfo);

    void UnionPay(String orderDate, String orderid, String subject);

    void UnionPay(String amount, String orderId, String subject, String orderDate, double orderMoney);

    /**
     * AliPay, UnionPay and WchatPay overloads differ only in their parameter lists, so the
     * argument types pick the method; the three-String AliPay and WchatPay forms take the same
     * fields in the same order.
     */
    void AliPay(String payInfo);

    void AliPay(String orderDate, String orderid, String subject);

    void AliPay(String orderId, String subject, String orderDate, String body, String orderMoney, String orderType, String bussId, int corpId, int payType);

    void AliPay(String orderDate, String orderId, String subject, String payType, double orderMoney);

    void WchatPay(String orderDate, String orderid, String subject);

    void startWchatPay(WxPayInfoBean wxPayInfo);

    void WchatPay(String orderDate, String orderId, String subject, String payType, double orderMoney);

    void getBussPermission(String corPCode);

    void getCouponBalance(String mobile, boolean isTag);

    void payLock();
}
