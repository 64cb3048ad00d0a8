/*
 * Shows the locally saved user's nickname and mobile number under a title bar with a back button.
 * The layout, the field injection and the back-click binding all come from BaseActivity and
 * xUtils.
 */
package tw.solvetro.android.ui.User;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 账户信息: 本地保存的用户的昵称和手机号.
 */
@ContentView(R.layout.activity_user)
public class UserActivity extends BaseActivity {
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_mobile)
    private TextView tvMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitlePresenter titleBar = new TitlePresenterImpl(this);
        titleBar.setStyle(1);
        titleBar.showBack(true);
        titleBar.showTitle(true, "账户信息");
        // The user is read only once, in onCreate, so later changes appear only when the screen is
        // opened again. When no user is stored, both text views keep the text from the layout.
        UserBean user = new UserModelImpl().getUser();
        if (user != null) {
            tvName.setText("昵称: " + user.getNickName());
            tvMobile.setText("手机号: " + user.getMobile());
        }
    }

    @Event(R.id.iv_back)
    private void onBack(View view) {
        finish();
    }
}
