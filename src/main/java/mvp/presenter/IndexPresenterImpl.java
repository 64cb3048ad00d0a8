/*
 * Drives the community front page, built around loadCommunityInfo. With no stored community,
 * loadCommunityInfo sends the user to pick one. Otherwise it loads permissions and shows the name.
 * On a first load it also requests shops, notices and banners, then shows the user's name and
 * requests their bound communities. The onXxxLoaded methods receive lists, replace null with empty
 * lists, and pass them to the view or the models. Two fields are shared across calls: firstLoad
 * decides when the heavy reload runs, and banners keeps the list that banner clicks index into.
 * Click handlers gate features on AppState's login and bound-community flags.
 */
package mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.x;

import mvp.view.IndexView;

import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.BannerInfoBean;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.PermissionModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.PermissionModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

public class IndexPresenterImpl implements IndexPresenter {
    private IndexView view;
    private CommunityModel communityModel;
    private UserModel userModel;
    private PermissionModel permissionModel;

    // 是否首次加载界面
    private boolean firstLoad;

    /**
     * Holds the last non-empty banner list. An empty or null result does not clear it, so clicks
     * keep using the older entries.
     */
    private List<BannerInfoBean> banners;

    public IndexPresenterImpl(IndexView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
        permissionModel = new PermissionModelImpl();
        firstLoad = true;
    }

    @Override
    public void initView() {
        // 初始化控件
        view.initBanner();
        // 显示进度条
        view.initNotifyList();
        // 加载Banner图片
        view.initGoodsList();
        // 开启用户指南
        view.initHeaderIcons();
    }

    @Override
    public void loadCommunityInfo() {
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean == null) {
            // 请先选择小区
            view.navigateToSelectCommunity();
        } else {
            // Permissions reload on every call, unlike shops, notices and banners, which reload
            // only when firstLoad is set.
            view.loadPermission(communityBean.getId());
            // 显示小区名
            view.showCommunityName(communityBean.getCommName());
            // 首出加载时需要重新加载小区信息
            if (firstLoad) {
                // Cleared before the loads are issued, so later calls such as the request-2 path
                // in onActivityResult only refresh the name and user state.
                firstLoad = false;
                // 加载小区周边商家信息
                view.loadCommunityShops(communityBean.getId());
                // 加载小区公告
                view.loadNotices(communityBean.getId(), 1, 5, 1);
                // 加载小区信息
                view.loadBanners(communityBean.getId());
            }

            // 检查登录信息
            UserBean user = userModel.getUser();
            CommunityBean c = communityModel.getCommunity();
            if (user != null) {
                // 设置显示昵称
                view.showUserName(BaseUtils.isEmpty(user.getNickName()) ? ("游客" + BaseUtils.getRandom(6)) : user.getNickName());
                // 绑定用户到小区
                if (c != null) {
                    // Bound communities are requested only when a user exists and a community is
                    // stored. The result arrives in onBindCommunitiesLoaded.
                    view.loadBindCommunities(c.getId(), user.getMobile());
                }
            } else {
                view.showUserName("游客" + BaseUtils.getRandom(6));
            }
        }
    }

    /**
     * Request 1 means a community was chosen, so firstLoad is set again and everything reloads.
     * Request 2 only refreshes the name and user state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    firstLoad = true;
                    loadCommunityInfo();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    loadCommunityInfo();
                }
                break;
        }
    }

    @Override
    public void onCommunityClick() {
        view.navigateToSelectCommunity();
    }

    @Override
    public void onOnlinePaymentClick() {
        // Shared gate pattern, also used for repairs and Aika. Not logged in leads to login.
        // Logged in without the current community bound leads to binding. Only both flags allow
        // the feature.
        if (AppState.getInstance().isLogin()) {
            if (AppState.getInstance().isBindCommunity()) {
                view.navigateToPayMent();
            } else {
                view.navigateToBindCommunity();
            }
        } else {
            view.navigateToLogin();
        }
    }

    @Override
    public void onRepairsClick() {
        if (AppState.getInstance().isLogin()) {
            if (AppState.getInstance().isBindCommunity()) {
                view.navigateToRepairs();
            } else {
                view.navigateToBindCommunity();
            }
        } else {
            view.navigateToLogin();
        }
    }

    @Override
    public void onAikaClick() {
        if (AppState.getInstance().isLogin()) {
            if (AppState.getInstance().isBindCommunity()) {
                view.navigateToAika();
            } else {
                view.navigateToBindCommunity();
            }
        } else {
            view.navigateToLogin();
        }
    }

    @Override
    public void onBindCommunitiesLoaded(List<BindCommunityBean> list) {
        // Null and empty are both normalised to a new empty list. That empty list is still saved
        // to the user below, which clears any stored bindings.
        if (list == null || list.size() == 0) {
            // 数据为空时，当前用户没有绑定小区
            list = new ArrayList<>();
        }
        // Bindings and the bound flag change only while logged in. Otherwise the list is dropped
        // and AppState stays as it was.
        if (AppState.getInstance().isLogin()) {
            UserBean user = userModel.getUser();
            if (user != null) {
                // 保存用户已绑定小区列表
                user.setBindCommunitys(list);
                userModel.saveOrUpdate(user);
                // 检查当前小区是否绑定
                CommunityBean selected = communityModel.getCommunity();
                if (selected != null) {
                    Set<String> commIds = new HashSet<>();
                    for (BindCommunityBean comm : list) {
                        commIds.add(comm.getCommunityId());
                    }
                    // HashSet.add returns false when the id is already present, which means the
                    // selected community is bound. For example, with bindings {A, B}, selecting B
                    // gives false and the flag becomes true; selecting C gives true and the flag
                    // becomes false.
                    if (!commIds.add(selected.getId())) {
                        // 当前小区已绑定
                        AppState.getInstance().setBindCommunity(true);
                    } else {
                        AppState.getInstance().setBindCommunity(false);
                    }
                }
            }
        }
    }

    @Override
    public void onBannersLoaded(List<BannerInfoBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // len comes from the incoming list, not the cached one. When len is 0, urls stays empty
        // even if older banners are cached.
        int len = list.size();
        if (len > 0) {
            banners = list;
        }

        String[] urls = new String[len];
        if (banners != null && banners.size() > 0) {
            // The loop is safe because it runs only when len > 0, and in that case banners was
            // just set to the same list, so every index up to len exists.
            for (int i = 0; i < len; i++) {
                urls[i] = banners.get(i).getImageURL();
            }
        }

        // The view always gets at least one URL. For example, an empty result shows the single
        // BANNER_DEFAULT_URL image.
        if (urls.length == 0) {
            urls = new String[]{x.app().getString(R.string.BANNER_DEFAULT_URL)};
        }

        view.showBanners(urls);
    }

    @Override
    public void onBannerClick(int position) {
        // position indexes the cached banners list, so it matches the order of URLs last sent to
        // showBanners. Out-of-range positions are ignored.
        if (banners != null && banners.size() > position) {
            BannerInfoBean bean = banners.get(position);
            if (bean != null) {
                String url = bean.getContentURL();
                // With no content URL, the click opens the server's notice page for the banner:
                // SERVICE_WEB_URL + "Notice/NoticeView/" + the banner id.
                if (BaseUtils.isEmpty(url)) {
                    url = x.app().getString(R.string.SERVICE_WEB_URL) + "Notice/NoticeView/" + bean.getId();
                }
                view.openBannerUrl(url);
            }
        }
    }

    @Override
    public void onNoticeClick() {
        view.navigateToNotify();
    }

    @Override
    public void onProfileClick() {
        if (AppState.getInstance().isLogin()) {
            // 已登录，打开用户信息
            view.navigateToProfile();
        } else {
            // 未登录，打开登录界面
            view.navigateToLogin();
        }
    }

    @Override
    public void onCommunityTelClick() {
        // 拨打小区服务电话
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean != null) {
            view.dialPhone(communityBean.getTel());
        } else {
            // 提示用户选择小区
            view.navigateToSelectCommunity();
        }
    }

    @Override
    public void onMoreNoticesLoaded(List<NotifyInfoBean> list) {
        if (list == null) {
            // 当前小区没有公告信息
            list = new ArrayList<>();
        }
        view.showCommunityNotices(list);
        // 隐藏刷新
        view.hideRefreshing();
    }

    @Override
    public void onNoticeItemClick(NotifyInfoBean notice) {
        if (notice == null) {
            view.showToast("数据错误!");
        } else {
            CommunityBean communityBean = communityModel.getCommunity();
            if (communityBean != null) {
                // An empty notice type opens the community-info detail page, with the community id
                // and InfoId as query parameters. Any other type uses the notice's own content
                // URL, or falls back to the NoticeView page.
                if (BaseUtils.isEmpty(notice.getNoticeType())) {
                    if (notice != null) {
                        String url = x.app().getString(R.string.SERVICE_WEB_URL)
                                + "CommunityInfo/CommunityInfoDetail?CommunityId="
                                + communityBean.getId()
                                + "&InfoId="
                                + notice.getInfoID();
                        view.openNoticeDetail(url);
                    } else {
                        view.showToast("数据错误!");
                    }
                } else {
                    String url = notice.getContentURL();
                    if (BaseUtils.isEmpty(url)) {
                        url = x.app().getString(R.string.SERVICE_WEB_URL) + "Notice/NoticeView/" + notice.getInfoID();
                        view.openNoticeDetail(url);
                    } else {
                        view.openNoticeDetail(url);
                    }
                }
            } else {
                // Unlike onCommunityTelClick, a missing community here only shows a toast and does
                // not navigate to selection.
                view.showToast("请先选择小区!");
            }
        }
    }

    @Override
    public void onPermissionLoaded(List<PermissionBean> list) {
        // Only the first permission entry is kept. A null or empty list passes null to
        // updatePermission.
        if (list != null && list.size() > 0) {
            // 更新权限信息
            permissionModel.updatePermission(list.get(0));
        } else {
            permissionModel.updatePermission(null);
        }
    }

    @Override
    public void onShopsLoaded(List<ShopBean> list) {
        if (list == null) {
            // 当前小区没有商家信息
            list = new ArrayList<>();
        }
        // 加载商家信息
        view.showShops(list);
    }

    /**
     * The more notices are loaded with type 2 before the notices are shown and the refresh indicator
     * is hidden.
     */
    @Override
    public void onNoticesLoaded(List<NotifyInfoBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        CommunityBean communityBean = communityModel.getCommunity();
        // The type-2 follow-up load is requested only with a stored community, but the first
        // notices are shown either way.
        if (communityBean != null) {
            view.loadMoreNotices(communityBean.getId(), 2);
        }
        // 显示公告
        view.showNotices(list);
        // 隐藏刷新
        view.hideRefreshing();
    }

    @Override
    public void onLifePaymentClick() {
        // Opens one fixed web address, whatever the community or login state.
        String url = "http://www.shop.example/wap/9b2e1189620f4e20b394f6f6442aa4c6";
        view.openWebPage(url);
    }

    @Override
    public void onVisitorsTrafficClick() {
        String version = x.app().getString(R.string.VERSION_TYPE);
        // Non-"zdyl" builds show the "programming" string. In that build, a logged-out user gets a
        // toast and is then sent to login.
        if (!version.equals("zdyl")) {
            view.showToast(x.app().getString(R.string.programming));
        } else {
            if (!AppState.getInstance().isLogin()) {
                view.showToast("请先登录");
                view.navigateToLogin();
            } else {
                view.navigateToKeyList();
            }
        }
    }

    /**
     * The same build and login gate as onVisitorsTrafficClick applies, leading to the door opening.
     */
    @Override
    public void onOpenDoorClick() {
        String version = x.app().getString(R.string.VERSION_TYPE);
        if (!version.equals("zdyl")) {
            view.showToast(x.app().getString(R.string.programming));
        } else {
            if (!AppState.getInstance().isLogin()) {
                view.showToast("请先登录");
                view.navigateToLogin();
            } else {
                view.openDoor();
            }
        }
    }
}
