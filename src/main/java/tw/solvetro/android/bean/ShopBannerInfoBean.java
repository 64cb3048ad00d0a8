/*
 * Shop banner with an image URL and a content URL, both read-only.
 */
package tw.solvetro.android.bean;

// 商城广告
public class ShopBannerInfoBean {
    private String ImageURL;
    private String ContentURL;

    public String getImageURL() {
        return ImageURL;
    }

    public String getContentURL() {
        return ContentURL;
    }
}
