/*
 * Carries one balance amount as a double, which is 0 unless filled.
 */
package tw.solvetro.android.bean;

// 优惠券余额
public class BalanceBean {
    private double Balance;

    public double getBalance() {
        return Balance;
    }
}
