/*
 * A lazily created singleton holding one xUtils database config; getDB returns the DbManager for
 * "app.db" at version 1.
 */
package tw.solvetro.android.utils;

import org.xutils.DbManager;
import org.xutils.x;

// 本地数据库
public class DbDaoUtils {
    private static DbDaoUtils instance;
    private final DbManager.DaoConfig config = new DbManager.DaoConfig().setDbName("app.db").setDbVersion(1);

    /**
     * synchronized, so two threads cannot each create an instance.
     */
    public static synchronized DbDaoUtils getInstance() {
        if (instance == null) {
            instance = new DbDaoUtils();
        }
        return instance;
    }

    public DbManager getDB() {
        return x.getDb(config);
    }
}
