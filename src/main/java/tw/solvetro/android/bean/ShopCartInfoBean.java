/*
 * Cart line holding product, business and corp ids, two prices, coupon fields and a list of
 * specifications. Only Select and Number have setters, so the cart screen changes the tick state
 * and quantity in place while every other field stays as loaded.
 */
package tw.solvetro.android.bean;

import java.util.List;

// 购物车商品，Select 只是界面上的勾选状态
public class ShopCartInfoBean {
    private String ResourcesID;
    private String ResourcesName;
    private String BussId;
    private String BussName;
    private int CorpId;
    private String Img;
    private boolean Select;
    /**
     * Number is an int quantity with no bounds check here, so the setter accepts zero or negative
     * values as given.
     */
    private int Number;
    private double ResourcesSalePrice;
    private double ResourcesDisCountPrice;
    private String IsSupportCoupon;
    private double MaximumCouponMoney;
    /**
     * Property is null unless filled, so callers must check it before iterating.
     */
    private List<PropertyDetailBean> Property;

    public String getResourcesID() {
        return ResourcesID;
    }

    public String getResourcesName() {
        return ResourcesName;
    }

    public String getBussId() {
        return BussId;
    }

    public String getBussName() {
        return BussName;
    }

    public int getCorpId() {
        return CorpId;
    }

    public String getImg() {
        return Img;
    }

    public boolean isSelect() {
        return Select;
    }

    public void setSelect(boolean select) {
        Select = select;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public double getResourcesSalePrice() {
        return ResourcesSalePrice;
    }

    public double getResourcesDisCountPrice() {
        return ResourcesDisCountPrice;
    }

    public String getIsSupportCoupon() {
        return IsSupportCoupon;
    }

    public double getMaximumCouponMoney() {
        return MaximumCouponMoney;
    }

    public List<PropertyDetailBean> getProperty() {
        return Property;
    }
}
