/*
 * Drives the home screen: it sets up the view, keeps the four bottom tabs highlighted, and for the
 * "zdyl" build manages door-opening keys. initHome runs the view's setup and update check, and
 * starts the door SDK only when the VERSION_TYPE resource is "zdyl". fetchOpenDoorKey asks the
 * view to request keys only when a user is logged in and a community is stored. onKeyListLoaded
 * takes a key list and stores it locally. When given null, it falls back to the stored list
 * instead. The view therefore never receives a null list.
 */
package mvp.presenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import mvp.home.HomeView;

import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UpdatePatchInfo;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.ZdylOpenDoorModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.model.impl.ZdylOpenDoorModelImpl;

import wx.cust.android.R;

/**
 * Keeps no login or community state of its own. Each method reads AppState and the models at call
 * time, so it always sees the current user and community.
 */
public class HomePresenterImpl implements HomePresenter {
    private HomeView view;
    private CommunityModel communityModel;
    private UserModel userModel;
    private ZdylOpenDoorModel openDoorModel;
    // 版本更新解析
    private UpdatePatchInfo updatePatch;

    /**
     * The three models are built here rather than passed in, so the view is the only dependency a
     * caller supplies.
     */
    public HomePresenterImpl(HomeView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
        openDoorModel = new ZdylOpenDoorModelImpl();
    }

    @Override
    public void initHome() {
        view.initViewPage();
        view.initOnClick();
        // 检查更新
        view.checkUpdate();

        // VERSION_TYPE picks build-specific behaviour. Only the exact value "zdyl" starts the door
        // SDK, and any other build skips it silently.
        String version = x.app().getString(R.string.VERSION_TYPE);
        switch (version) {
            case "zdyl":
                // 初始化MiaoDouSDK
                view.initMiaoDouSDK();
                break;
        }
    }

    @Override
    public void onTabClick(int id) {
        // Each case sets all four icon and text pairs, so exactly one tab shows the pressed look
        // and the other three return to normal. Page indexes run 0 to 3 for index, lease, shop and
        // my. An unknown id changes nothing.
        switch (id) {
            case R.id.ll_index:
                view.setIvIndexImageResource(R.mipmap.home_index_press);
                view.setTvIndexTextColor(R.color.main_selected_color);
                view.setIvLeaseImageResource(R.mipmap.home_lease_nomal);
                view.setTvLeaseTextColor(R.color.black);
                view.setIvShopImageResource(R.mipmap.home_shop_nomal);
                view.setTvShopTextColor(R.color.black);
                view.setIvMyImageResource(R.mipmap.home_my_nomal);
                view.setTvMyTextColor(R.color.black);
                view.setCurrentItem(0);
                break;
            case R.id.ll_lease:
                view.setIvIndexImageResource(R.mipmap.home_index_nomal);
                view.setTvIndexTextColor(R.color.black);
                view.setIvLeaseImageResource(R.mipmap.home_lease_press);
                view.setTvLeaseTextColor(R.color.main_selected_color);
                view.setIvShopImageResource(R.mipmap.home_shop_nomal);
                view.setTvShopTextColor(R.color.black);
                view.setIvMyImageResource(R.mipmap.home_my_nomal);
                view.setTvMyTextColor(R.color.black);
                view.setCurrentItem(1);
                break;
            case R.id.ll_shop:
                view.setIvIndexImageResource(R.mipmap.home_index_nomal);
                view.setTvIndexTextColor(R.color.black);
                view.setIvLeaseImageResource(R.mipmap.home_lease_nomal);
                view.setTvLeaseTextColor(R.color.black);
                view.setIvShopImageResource(R.mipmap.home_shop_press);
                view.setTvShopTextColor(R.color.main_selected_color);
                view.setIvMyImageResource(R.mipmap.home_my_nomal);
                view.setTvMyTextColor(R.color.black);
                view.setCurrentItem(2);
                break;
            case R.id.ll_my:
                view.setIvIndexImageResource(R.mipmap.home_index_nomal);
                view.setTvIndexTextColor(R.color.black);
                view.setIvLeaseImageResource(R.mipmap.home_lease_nomal);
                view.setTvLeaseTextColor(R.color.black);
                view.setIvShopImageResource(R.mipmap.home_shop_nomal);
                view.setTvShopTextColor(R.color.black);
                view.setIvMyImageResource(R.mipmap.home_my_press);
                view.setTvMyTextColor(R.color.main_selected_color);
                view.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void fetchOpenDoorKey() {
        // Only the "zdyl" build fetches keys. Other builds return without touching the view.
        String version = x.app().getString(R.string.VERSION_TYPE);
        switch (version) {
            case "zdyl": {
                UserBean user = userModel.getUser();
                // Both the login flag and a stored user are required, because the request needs
                // the user's mobile number together with the stored community's id.
                if (AppState.getInstance().isLogin() && user != null) {
                    CommunityBean communityBean = communityModel.getCommunity();
                    if (communityBean != null) {
                        // 获取开门钥匙列表
                        view.getOpenDoorKey(communityBean.getCommID(), user.getMobile());
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onKeyListLoaded(List<ZdylOpenDoorKeyBean> keys) {
        // A null list means no fresh data, so the stored list is used. Any non-null list
        // overwrites the stored one, even an empty one; for example, an empty result clears the
        // saved keys and shows nothing.
        if (keys == null) {
            // 没有数据时读取本地开门钥匙数据
            keys = openDoorModel.loadKeyList();
        } else {
            // 保存开门钥匙数据到本地
            openDoorModel.saveKeyList(keys);
        }
        // 显示钥匙列表
        if (keys == null) {
            // loadKeyList may also give null, so it is replaced with an empty list and the view
            // always gets a usable list.
            keys = new ArrayList<>();
        }
        view.setKeyList(keys);
    }
}
