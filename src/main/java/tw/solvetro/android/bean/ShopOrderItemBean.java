/*
 * Serializable data holder for one item line of a shop order: name, image, quantity, amounts,
 * coupon and group-buy prices, offsets and a memo, each behind a plain getter and setter. There
 * are no checks or derived values, and nothing here computes one amount from another.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or renaming members changes it, and instances serialized before such a change can't be
 * read back.
 */
public class ShopOrderItemBean implements Serializable{
    /**
     * Money values are doubles, so sums of them carry binary rounding; any that were never set
     * read as 0.0.
     */
    private double DetailAmount;
    private String ResourcesName;
    private String Img;
    private int Quantity;
    private String RpdCode;
    private double MaximumCouponMoney;
    /**
     * Yes/no flags such as this one and IsGroupBuy are kept as text and default to null, so
     * comparisons should call equals on the literal rather than on the field.
     */
    private String IsSupportCoupon;
    private double GroupPrice;
    private String IsGroupBuy;
    private double ResourcesDisCountPrice;
    private double ResourcesSalePrice;


    private double OffsetMoney;
    private String RpdMemo;

    public double getOffsetMoney2() {
        return OffsetMoney2;
    }

    public void setOffsetMoney2(double offsetMoney2) {
        OffsetMoney2 = offsetMoney2;
    }

    /**
     * Declared after its accessors; Java resolves fields by name regardless of position, so this
     * order has no effect.
     */
    private double OffsetMoney2;


    public String getRpdMemo() {
        return RpdMemo;
    }

    public void setRpdMemo(String rpdMemo) {
        RpdMemo = rpdMemo;
    }

    public double getOffsetMoney() {
        return OffsetMoney;
    }

    public void setOffsetMoney(double offsetMoney) {
        OffsetMoney = offsetMoney;
    }

    public double getResourcesSalePrice() {
        return ResourcesSalePrice;
    }

    public void setResourcesSalePrice(double resourcesSalePrice) {
        ResourcesSalePrice = resourcesSalePrice;
    }

    public double getResourcesDisCountPrice() {
        return ResourcesDisCountPrice;
    }

    public void setResourcesDisCountPrice(double resourcesDisCountPrice) {
        ResourcesDisCountPrice = resourcesDisCountPrice;
    }


    public String getIsGroupBuy() {
        return IsGroupBuy;
    }

    public void setIsGroupBuy(String isGroupBuy) {
        IsGroupBuy = isGroupBuy;
    }

    public double getGroupPrice() {
        return GroupPrice;
    }

    public void setGroupPrice(double groupPrice) {
        GroupPrice = groupPrice;
    }

    public String getIsSupportCoupon() {
        return IsSupportCoupon;
    }

    public void setIsSupportCoupon(String isSupportCoupon) {
        IsSupportCoupon = isSupportCoupon;
    }

    public double getMaximumCouponMoney() {
        return MaximumCouponMoney;
    }

    public void setMaximumCouponMoney(double maximumCouponMoney) {
        MaximumCouponMoney = maximumCouponMoney;
    }

    public String getRpdCode() {
        return RpdCode;
    }

    public void setRpdCode(String rpdCode) {
        RpdCode = rpdCode;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public double getDetailAmount() {
        return DetailAmount;
    }

    public void setDetailAmount(double detailAmount) {
        DetailAmount = detailAmount;
    }

    public String getResourcesName() {
        return ResourcesName;
    }

    public void setResourcesName(String resourcesName) {
        ResourcesName = resourcesName;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }
}
