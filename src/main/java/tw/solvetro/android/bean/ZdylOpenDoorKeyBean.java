package tw.solvetro.android.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * This table name is what ZdylOpenDoorModelImpl deletes from and selects against; renaming it
 * leaves rows cached earlier in the old table.
 */
@Table(name = "ZdylOpenDoorKeyBean")
public class ZdylOpenDoorKeyBean {
    /// <summary>
    /// id
    /// </summary>
    @Column(name = "dbid",isId = true,autoGen = true)
    private  int dbid ;
    /**
     * ID is an ordinary column, not the key, so the table doesn't stop two rows from sharing the
     * same ID.
     */
    @Column(name = "ID")
    private String ID;

    //用户id
    @Column(name = "UserID")
    private String UserID;
    //小区id
    @Column(name = "CommId")
    private String CommId;
    //面板号
    @Column(name = "DepartID")
    private String DepartID;
// 房屋号
    @Column(name = "Pid")
    private String Pid;
    // 锁Id
    @Column(name = "LockId")
    private String LockId;
    //门锁名字
    @Column(name = "LockName")
    private String LockName;
    // 钥匙类型
    @Column(name = "Ktype")
    private String Ktype;

    @Column(name = "KsId")
    private String KsId;
    //备注
    @Column(name = "Memo")
    private String Memo;

    //插入时间
    @Column(name = "InsertTime")
    private String InsertTime;

    //更新时间
    @Column(name = "LastUpdateTime")
    private String LastUpdateTime;

   //是否删除
    @Column(name = " IsDelete")
    private int IsDelete;

    /**
     * dbid has no accessor, so app code neither reads nor assigns it; the database fills it on
     * insert.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setCommId(String commId) {
        CommId = commId;
    }

    public String getCommId() {
        return CommId;
    }

    public void setDepartID(String departID) {
        DepartID = departID;
    }

    public String getDepartID() {
        return DepartID;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public String getPid() {
        return Pid;
    }

    public void setLockId(String lockId) {
        LockId = lockId;
    }

    public String getLockId() {
        return LockId;
    }

    public void setLockName(String lockName) {
        LockName = lockName;
    }

    public String getLockName() {
        return LockName;
    }

    public void setKtype(String ktype) {
        Ktype = ktype;
    }

    public String getKtype() {
        return Ktype;
    }

    public void setKsId(String ksId) {
        KsId = ksId;
    }

    public String getKsId() {
        return KsId;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getMemo() {
        return Memo;
    }

    public void setInsertTime(String insertTime) {
        InsertTime = insertTime;
    }

    public String getInsertTime() {
        return InsertTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    /**
     * IsDelete is an int flag that reads 0 when never set.
     */
    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public int getIsDelete() {
        return IsDelete;
    }
}
