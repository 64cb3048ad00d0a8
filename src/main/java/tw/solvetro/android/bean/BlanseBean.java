package tw.solvetro.android.bean;

// 优惠券余额
public class BlanseBean {
    private double Balance;

    public double getBalance() {
        return Balance;
    }
}
