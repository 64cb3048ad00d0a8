/*
 * Presenter for the door-key screen. It reads the current user and community from the models and
 * turns view requests into calls back on DoorKeyView. requestOpenDoorKey and createKey both need a
 * user and a community; without them, the first just ends the refresh and the second shows an
 * error. createKey accepts an expiry only between 15 minutes and 24 hours from now before asking
 * the view to create the key. shareKey refuses a share id that BaseUtils.isEmpty reports as empty.
 */
package app.doorkey.impl;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.doorkey.presenter.DoorKeyPresenter;
import app.doorkey.view.DoorKeyView;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;

public class DoorKeyPresenterImpl implements DoorKeyPresenter {


    private UserModel userModel;
    private CommunityModel communityModel;

    private DoorKeyView view;

    /**
     * Each presenter instance creates its own user and community models.
     */
    public DoorKeyPresenterImpl(DoorKeyView view) {
        this.view = view;
        userModel = new UserModelImpl();
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void init() {
        view.initListView();
        view.initMaterialRefresh();
    }

    @Override
    public void requestOpenDoorKey() {
        UserBean user = this.userModel.getUser();
        CommunityBean community = this.communityModel.getCommunity();
        // Ending the refresh when data is missing stops the refresh indicator, since no request
        // will follow to end it.
        if (community == null || user == null) {
            view.finishRefresh();
            return;
        }
        view.getOpenDoorKey(community.getCommID(),user.getMobile());
    }

    @Override
    public void showKeyList(List<ZdylOpenDoorKeyBean> list) {
        // A null list is replaced with an empty one, so setKeyList never receives null.
        if (list == null) {
            list = new ArrayList<>();
        }
        view.setKeyList(list);

    }

    @Override
    public void refresh() {
        // A refresh goes through the view's autoRefresh instead of calling requestOpenDoorKey
        // directly.
        view.autoRefresh();
    }

    @Override
    public void showExpireTimeDialog(ZdylOpenDoorKeyBean key) {
        if (key == null) {
            return;
        }
        view.showSelectExpireTime(key);
    }

    @Override
    public void createKey(@NonNull ZdylOpenDoorKeyBean key, String expireTime) {

        // The parsed value is compared against System.currentTimeMillis, so both are epoch
        // milliseconds. With now at T, an expiry of T+600000 (10 minutes) fails because it is
        // below T+900000, and T+90000000 (25 hours) fails because it is above T+86400000.
        long expireDate = DateUtils.convertDateStringTo13TimeStamp(expireTime, "yyyyMMddHHmmss");

        // the key must be valid for at least 15 minutes and at most 24 hours
        if (expireDate < System.currentTimeMillis() + 900000L) {
            view.showMsg("有效期最低为15分钟,请重新选择");
            return;
        }
        if (expireDate > System.currentTimeMillis() + 86400000L) {
            view.showMsg("有效期最长为24小时,请重新选择");
            return;
        }

        UserBean user = this.userModel.getUser();
        CommunityBean community = this.communityModel.getCommunity();
        // User and community are read only after the time checks, so a bad expiry is reported
        // before any missing data.
        if (user == null || community == null) {
            view.showMsg("数据异常");
            return;
        }
        view.createMKey(community.getCommID(),user.getMobile(), key.getID(),expireTime);
    }

    @Override
    public void shareKey(String shareId) {

        if (BaseUtils.isEmpty(shareId)) {

            view.showMsg("分享内容不能为空");
            return;
        }
        view.shareToWeChat(shareId);

    }

    @Override
    public void finishRefresh() {
        view.finishRefresh();
    }
}
