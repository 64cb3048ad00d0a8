/*
 * Shows the stored user's name, or a login prompt, and routes taps to the coupon, login or account
 * screens. xUtils injects the layout and the name label in initView. showUser runs in initData and
 * again on every resume. loginUser is the one login check for both the label and the routing: it
 * gives a user only while AppState reports a login.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Shop.CouponActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.User.UserActivity;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.BaseFragment;

import wx.cust.android.R;

/**
 * 我的: 用户名 (未登录时为登录入口), 优惠券和账户信息入口.
 */
@ContentView(R.layout.fragment_my)
public class MyFragment extends BaseFragment {
    /**
     * Set by x.view().inject in initView and null before that, so showUser must not run earlier.
     */
    @ViewInject(R.id.tv_name)
    private TextView tvName;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从登录页返回时刷新
        showUser();
    }

    private UserBean loginUser() {
        // Null when logged out and also when logged in but the model holds no user; callers treat
        // both cases as logged out.
        return AppState.getInstance().isLogin() ? new UserModelImpl().getUser() : null;
    }

    private void showUser() {
        UserBean user = loginUser();
        if (user == null) {
            tvName.setText("登录");
        } else {
            // An empty nickname falls back to the mobile number.
            tvName.setText(BaseUtils.isEmpty(user.getNickName()) ? user.getMobile() : user.getNickName());
        }
    }

    @Event({R.id.tv_name, R.id.tv_coupon, R.id.tv_user})
    private void onClick(View view) {
        Class<?> target;
        switch (view.getId()) {
            case R.id.tv_coupon:
                target = CouponActivity.class;
                break;
            case R.id.tv_user:
                // The account entry opens the login screen instead while no user is available.
                target = loginUser() == null ? LoginActivity.class : UserActivity.class;
                break;
            default:
                // Tapping the name while logged in does nothing: the return skips the Intent.
                if (loginUser() != null) {
                    return;
                }
                target = LoginActivity.class;
                break;
        }
        Intent intent = new Intent(getActivity(), target);
        // SINGLE_TOP stops a repeated tap from starting a second copy when the target is already
        // on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
