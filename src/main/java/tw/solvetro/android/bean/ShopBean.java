/*
 * Product record with two prices, a sale price and a discount price, both doubles. Coupon support
 * is a string rather than a boolean, paired with a double MaximumCouponMoney; every field is
 * readable only through getters.
 */
package tw.solvetro.android.bean;

// 商品
public class ShopBean {
    private String ResourcesID;
    private String ResourcesName;
    private double ResourcesSalePrice;
    private double ResourcesDisCountPrice;
    private String Typename;
    private String Img;
    private String IsSupportCoupon;
    private double MaximumCouponMoney;

    public String getResourcesID() {
        return ResourcesID;
    }

    public String getResourcesName() {
        return ResourcesName;
    }

    public double getResourcesSalePrice() {
        return ResourcesSalePrice;
    }

    public double getResourcesDisCountPrice() {
        return ResourcesDisCountPrice;
    }

    public String getTypename() {
        return Typename;
    }

    public String getImg() {
        return Img;
    }

    public String getIsSupportCoupon() {
        return IsSupportCoupon;
    }

    public double getMaximumCouponMoney() {
        return MaximumCouponMoney;
    }
}
