/*
 * Report record that callers can only read. ReportPhotoPresenterImpl reads most of its fields
 * directly and passes the whole bean to the view to show the state.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

// 报事记录，作为 Serializable extra "ReportHistoryBean" 传给详情页
public class ReportHistoryBean implements Serializable {
    private String Id;
    private String ReportDate;
    private String TypeName;
    private String Content;
    private boolean Indoor;
    private String RoomSign;
    /**
     * Img holds image paths joined by commas; the detail presenter splits the string, trims each
     * part and drops blank ones.
     */
    private String Img;
    private String DispTypeState;
    /**
     * State is compared with the exact text "已完结" to decide whether the report is finished and may
     * be rated.
     */
    private String State;
    /**
     * An empty Audits means the report is not rated yet; otherwise it is one of the three
     * satisfaction texts that the detail screen matches.
     */
    private String Audits;
    private String Memo;

    public String getId() {
        return Id;
    }

    public String getReportDate() {
        return ReportDate;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getContent() {
        return Content;
    }

    public boolean isIndoor() {
        return Indoor;
    }

    public String getRoomSign() {
        return RoomSign;
    }

    public String getImg() {
        return Img;
    }

    public String getDispTypeState() {
        return DispTypeState;
    }

    public String getState() {
        return State;
    }

    public String getAudits() {
        return Audits;
    }

    public String getMemo() {
        return Memo;
    }
}
