/*
 * Keeps at most one community row in the xUtils database: saving deletes every stored row and then
 * inserts the new one, and reading takes the first row.
 */
package tw.solvetro.android.model.impl;

import org.xutils.ex.DbException;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.utils.DbDaoUtils;

public class CommunityModelImpl implements CommunityModel {

    @Override
    public CommunityBean getCommunity() {
        try {
            // findFirst gives null on an empty table, and a DbException also ends in null, so
            // callers see both cases as no community chosen.
            return DbDaoUtils.getInstance().getDB().selector(CommunityBean.class).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void saveOrUpdate(CommunityBean community) {
        try {
            // 只保留一个选中的小区
            DbDaoUtils.getInstance().getDB().delete(CommunityBean.class);
            // If this save throws after the delete succeeded, the table stays empty and
            // getCommunity returns null.
            DbDaoUtils.getInstance().getDB().save(community);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
