/*
 * A plain holder for one community-list entry, pairing a display name and sort key with its
 * CommunityBean.
 */
package tw.solvetro.android.view;

import tw.solvetro.android.bean.CommunityBean;

/**
 * 小区列表的一项: 小区名、拼音首字母 (默认 "#") 和小区本身。
 */
public class Celllist {
    private String name;
    /**
     * Stays "#" until setSortLetters is called. There is no equals, so entries compare by
     * identity.
     */
    private String sortLetters = "#";
    private CommunityBean bean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public CommunityBean getBean() {
        return bean;
    }

    public void setBean(CommunityBean bean) {
        this.bean = bean;
    }
}
