/*
 * Listing record that can be passed between screens as Serializable; callers can only read it.
 * Rent and Amount are floats, while the register date is kept as text.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

// 租售房源
public class LeaseHouseInfoBean implements Serializable {
    private String Id;
    private String Title;
    private String RegisterDate;
    private String BussType;
    /**
     * Rent and Amount are 0 unless filled, so a 0 cannot be told apart from a missing value.
     */
    private float Rent;
    private float Amount;
    private String HouseType;
    private String CommName;
    private String Img;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getRegisterDate() {
        return RegisterDate;
    }

    public String getBussType() {
        return BussType;
    }

    public float getRent() {
        return Rent;
    }

    public float getAmount() {
        return Amount;
    }

    public String getHouseType() {
        return HouseType;
    }

    public String getCommName() {
        return CommName;
    }

    public String getImg() {
        return Img;
    }
}
