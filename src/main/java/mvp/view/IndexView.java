/*
 * Lists the operations IndexPresenterImpl calls on the front page. They cover widget setup, load
 * requests keyed by community id, display of the results, and navigation to other screens.
 */
package mvp.view;

import java.util.List;

import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.bean.ShopBean;

public interface IndexView {
    void initBanner();
    void initNotifyList();
    void initGoodsList();
    /**
     * IndexPresenterImpl always passes at least one URL, falling back to the default banner
     * address.
     */
    void showBanners(String[] urls);
    void initHeaderIcons();

    /**
     * type is 2 when called after a notice refresh.
     */
    void loadMoreNotices(String communityId, int type);
    void navigateToSelectCommunity();
    void showCommunityName(String name);
    /**
     * Called on every loadCommunityInfo, with the stored community's id.
     */
    void loadPermission(String communityId);
    void loadCommunityShops(String communityId);
    void showShops(List<ShopBean> shops);
    /**
     * The presenter passes type 1, pageSize 5 and pageIndex 1 for the index notice list.
     */
    void loadNotices(String communityId, int type, int pageSize, int pageIndex);
    void showNotices(List<NotifyInfoBean> notices);
    void loadBanners(String communityId);
    /**
     * Called only when both a user and a stored community exist. The mobile number comes from the
     * stored user.
     */
    void loadBindCommunities(String communityId, String mobile);
    void showCommunityNotices(List<NotifyInfoBean> notices);
    void showNotifyList(List<NotifyInfoBean> notices);
    void showUserName(String name);
    void hideRefreshing();
    void navigateToPrevent();
    void navigateToBindCommunity();

    void navigateToLogin();
    void navigateToPayMent();
    void navigateToRepairs();
    void navigateToProfile();
    void navigateToAika();
    void navigateToNotify();
    void openWebPage(String url);
    void openBannerUrl(String url);
    void openNoticeDetail(String url);
    /**
     * Receives the stored community's phone number. Without a community, the presenter navigates
     * to selection instead.
     */
    void dialPhone(String phone);
    void navigateToKeyList();
    void openDoor();

    void showToast(String msg);
}
