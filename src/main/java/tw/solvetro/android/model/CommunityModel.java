/*
 * Declares the single stored community that screens read and that a save replaces whole.
 */
package tw.solvetro.android.model;

import tw.solvetro.android.bean.CommunityBean;

/**
 * Local store for the chosen community. getCommunity returns null when none is stored.
 */
public interface CommunityModel {
    CommunityBean getCommunity();
    void saveOrUpdate(CommunityBean community);
}
