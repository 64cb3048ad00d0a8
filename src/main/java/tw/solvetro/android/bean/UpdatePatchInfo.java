/*
 * Update record holding an int version code, a version name string and a URL, all read-only.
 */
package tw.solvetro.android.bean;

// 版本更新信息
public class UpdatePatchInfo {
    private int VersionCode;
    private String VersionName;
    private String Url;

    public int getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getUrl() {
        return Url;
    }
}
