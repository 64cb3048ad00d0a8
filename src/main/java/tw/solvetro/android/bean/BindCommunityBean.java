/*
 * Holds only the id of one bound community; UserBean keeps a list of these.
 */
package tw.solvetro.android.bean;

// 用户已绑定的小区
public class BindCommunityBean {
    private String CommunityId;

    public String getCommunityId() {
        return CommunityId;
    }
}
