package tw.solvetro.android.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

// 小区；当前选中的小区由 CommunityModel 存在数据库里
@Table(name = "CommunityBean")
public class CommunityBean {
    @Column(name = "dbid", isId = true, autoGen = true)
    private int dbid;
    @Column(name = "Id")
    private String Id;
    @Column(name = "CommID")
    private String CommID;
    @Column(name = "CommName")
    private String CommName;
    @Column(name = "CorpID")
    private int CorpID;
    @Column(name = "Tel")
    private String Tel;

    public String getId() {
        return Id;
    }

    public String getCommID() {
        return CommID;
    }

    public String getCommName() {
        return CommName;
    }

    /**
     * CommName is the only field with a setter; all the others keep the values they were loaded
     * with.
     */
    public void setCommName(String commName) {
        CommName = commName;
    }

    public int getCorpID() {
        return CorpID;
    }

    public String getTel() {
        return Tel;
    }
}
