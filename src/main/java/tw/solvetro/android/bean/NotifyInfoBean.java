/*
 * Notice record with an id, a type string, a title and a content URL, all text and all read-only.
 */
package tw.solvetro.android.bean;

// 小区通知
public class NotifyInfoBean {
    private String InfoID;
    private String NoticeType;
    private String ContentURL;
    private String Title;

    public String getInfoID() {
        return InfoID;
    }

    public String getNoticeType() {
        return NoticeType;
    }

    public String getContentURL() {
        return ContentURL;
    }

    public String getTitle() {
        return Title;
    }
}
