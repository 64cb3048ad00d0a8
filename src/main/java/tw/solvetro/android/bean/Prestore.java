/*
 * Prestore record with a cost name, an end date kept as text, and an amount as a double.
 */
package tw.solvetro.android.bean;

// 预存记录
public class Prestore {
    private String CostName;
    private String EndDate;
    private double Amount;

    public String getCostName() {
        return CostName;
    }

    public String getEndDate() {
        return EndDate;
    }

    public double getAmount() {
        return Amount;
    }
}
