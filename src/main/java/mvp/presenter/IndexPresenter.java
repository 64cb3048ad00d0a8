/*
 * Presenter contract for the index page. It covers setup, loading the bound community, banners,
 * notices, permissions and shops, and click handlers for each entry button. The on...Loaded
 * methods take request results, and onActivityResult takes the results of screens that were
 * started from here. Because the index notice result starts the "more" request, onNoticesLoaded
 * comes before onMoreNoticesLoaded.
 */
package mvp.presenter;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.BannerInfoBean;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.ShopBean;

public interface IndexPresenter {
    void initView();
    void loadCommunityInfo();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onCommunityClick();
    void onOnlinePaymentClick();
    void onRepairsClick();
    void onAikaClick();
    void onBindCommunitiesLoaded(List<BindCommunityBean> list);
    void onBannersLoaded(List<BannerInfoBean> list);
    void onBannerClick(int position);
    void onNoticeClick();
    void onProfileClick();
    void onCommunityTelClick();
    /** Result of the "more" notice request (loadMoreNotices). */
    void onMoreNoticesLoaded(List<NotifyInfoBean> list);
    void onNoticeItemClick(NotifyInfoBean notice);
    void onPermissionLoaded(List<PermissionBean> list);
    void onShopsLoaded(List<ShopBean> list);
    /** Result of the index notice request (loadNotices); it starts the "more" request. */
    void onNoticesLoaded(List<NotifyInfoBean> list);
    void onLifePaymentClick();
    void onVisitorsTrafficClick();
    void onOpenDoorClick();
}
