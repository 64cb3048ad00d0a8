/*
 * Coupon record per business: its id, its name and its balance, which is kept as text rather than
 * a number.
 */
package tw.solvetro.android.bean;

// 优惠券
public class CouponBean {
    private String BussId;
    private String BussName;
    private String Balance;

    public String getBussId() {
        return BussId;
    }

    public String getBussName() {
        return BussName;
    }

    public String getBalance() {
        return Balance;
    }
}
