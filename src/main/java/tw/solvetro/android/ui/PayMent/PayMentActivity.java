/*
 * Hosts AdvancePaymentFragment in fl_content. It exposes the current user id and community id
 * through two public getters, which read the stores on the device on every call instead of
 * caching.
 */
package tw.solvetro.android.ui.PayMent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import app.advance.ui.AdvancePaymentFragment;
import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 在线缴费: 承载预存缴费页, 并向它提供当前用户和小区的编号
 */
@ContentView(R.layout.activity_pay_ment)
public class PayMentActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitlePresenter title = new TitlePresenterImpl(this);
        title.setStyle(1);
        title.showBack(true);
        title.showTitle(true, "在线缴费");
        // After recreation the FragmentManager restores the fragment itself. Adding it only on
        // first creation avoids a second copy stacked in fl_content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new AdvancePaymentFragment()).commit();
        }
    }

    @Event(R.id.iv_back)
    private void click(View view) {
        finish();
    }

    /**
     * 用户编号, 没有登录用户时为空串
     */
    public String getCustid() {
        UserBean user = new UserModelImpl().getUser();
        return user == null ? "" : user.getId();
    }

    /**
     * 所选小区编号, 未选择时为空串
     */
    public String getCommid() {
        // Reads the single stored community row, so the id always follows the last save through
        // CommunityModelImpl.
        CommunityBean community = new CommunityModelImpl().getCommunity();
        return community == null ? "" : community.getId();
    }
}
