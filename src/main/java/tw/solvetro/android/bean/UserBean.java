/*
 * Logged-in user with an id, a mobile number and a nickname. The bound-community list can be
 * replaced through its setter but has no getter here.
 */
package tw.solvetro.android.bean;

import java.util.List;

// 登录用户，由 UserModel 连同已绑定小区列表一起存为 JSON（密码不保存）
public class UserBean {
    private String Id;
    private String Mobile;
    private String NickName;
    private List<BindCommunityBean> BindCommunitys;

    public String getId() {
        return Id;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getNickName() {
        return NickName;
    }

    /**
     * The list is kept by reference, not copied, and passing null clears it.
     */
    public void setBindCommunitys(List<BindCommunityBean> bindCommunitys) {
        BindCommunitys = bindCommunitys;
    }
}
