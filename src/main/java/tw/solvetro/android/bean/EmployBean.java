/*
 * One use record: a business name and an offset amount, both kept as strings.
 */
package tw.solvetro.android.bean;

// 优惠券使用记录
public class EmployBean {
    private String BussName;
    private String OffsetMoney;

    public String getBussName() {
        return BussName;
    }

    public String getOffsetMoney() {
        return OffsetMoney;
    }
}
