/*
 * Holds the WeChat app id as a constant and hands it out through a static getter.
 */
package tw.solvetro.android.app;

public class AppConfig {
    // 本机测试用的微信 AppId（微信由替身代替，任何 id 都接受）
    private static final String WX_APP_ID = "wx0000000000000001";

    public static String getWxAppId() {
        return WX_APP_ID;
    }
}
