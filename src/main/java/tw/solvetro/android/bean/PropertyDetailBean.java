/*
 * One specification, with its name and price; ShopCartInfoBean holds a list of these.
 */
package tw.solvetro.android.bean;

// 商品规格
public class PropertyDetailBean {
    private String SpecName;
    private double Price;

    public String getSpecName() {
        return SpecName;
    }

    public double getPrice() {
        return Price;
    }
}
