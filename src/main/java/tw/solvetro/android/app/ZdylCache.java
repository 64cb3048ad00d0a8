/*
 * Process-wide singleton that keeps one community id string in memory only; it is null until set
 * and lost when the process ends.
 */
package tw.solvetro.android.app;

// 缓存当前小区的门禁小区号
public class ZdylCache {
    private static ZdylCache instance;
    private String commId;

    public static synchronized ZdylCache getInstance() {
        if (instance == null) {
            instance = new ZdylCache();
        }
        return instance;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }
}
