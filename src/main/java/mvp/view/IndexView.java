package mvp.view;

import java.util.List;

import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.bean.ShopBean;

/**
 * Index screen view contract. The presenter calls load* to start requests and show* with their
 * results.
 */
public interface IndexView {
    void initView2();
    void showProgress();
    void loadBanners();
    void showBanners(String[] urls);
    void openUserGuide();

    /**
     * op is 2 when called after a notice refresh.
     */
    void loadCommunityData(String id, int op);
    void showCommunityPrompt();
    void showCommunityName(String name);
    void setCommunityId(String id);
    void loadCommunityShops(String id);
    void showShops(List<ShopBean> shops);
    /**
     * The presenter passes limitType 1, pageSize 5 and orderType 1 for the index notice list.
     */
    void loadNotices(String communityId, int limitType, int pageSize, int orderType);
    void showNotices(List<NotifyInfoBean> notices);
    void loadUserCommunity(String id);
    /**
     * The first argument receives the community id, and the second the user's mobile.
     */
    void bindUserToCommunity(String userId, String mobile);
    void showCommunityNotices(List<NotifyInfoBean> notices);
    void showNotifyList(List<NotifyInfoBean> notices);
    void showUserName(String name);
    void hideRefreshing();
    void reloadCommunity();
    void showCommunitySelector();

    void navigateToLogin();
    void navigateToRent();
    void navigateToRepairs();
    void navigateToProfile();
    void navigateToPayment();
    void navigateToLeaseList();
    void openWebPage(String url);
    void openBannerUrl(String url);
    void openNoticeDetail(String url);
    void dialPhone(String phone);
    void openSettings();
    void openServiceCenter();

    void showToast(String msg);
}
