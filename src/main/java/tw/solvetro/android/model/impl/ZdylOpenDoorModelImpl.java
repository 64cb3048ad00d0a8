/*
 * Keeps the door-key list in the local xUtils database. A save replaces the whole table, and a
 * load reads every row back.
 */
package tw.solvetro.android.model.impl;

import java.util.List;

import org.xutils.ex.DbException;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;
import tw.solvetro.android.model.ZdylOpenDoorModel;
import tw.solvetro.android.utils.DbDaoUtils;

public class ZdylOpenDoorModelImpl implements ZdylOpenDoorModel {

    @Override
    public void saveKeyList(List<ZdylOpenDoorKeyBean> data) {
        try {
            // Clearing first makes each save a full replacement, so the table holds only the
            // latest list. The two calls aren't grouped, so if save throws, the table stays empty.
            DbDaoUtils.getInstance().getDB().delete(ZdylOpenDoorKeyBean.class);
            DbDaoUtils.getInstance().getDB().save(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<ZdylOpenDoorKeyBean> loadKeyList() {
        List<ZdylOpenDoorKeyBean> data = null;
        try {
            data = DbDaoUtils.getInstance().getDB().selector(ZdylOpenDoorKeyBean.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Stays null when the query throws, so callers get null instead of an exception.
        return data;
    }
}
