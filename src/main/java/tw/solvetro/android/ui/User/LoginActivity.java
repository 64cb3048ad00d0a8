/*
 * Collects a mobile number and password and posts them to the login URL. When a user is parsed
 * from the reply, it is stored, the app state is marked logged in, and the activity finishes with
 * RESULT_OK. Failures and an unparsable reply only show a message and leave the screen open for
 * another try.
 */
package tw.solvetro.android.ui.User;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiUrls;
import callback.HttpCallback;
import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 登录: 手机号和密码由服务器校验; 成功后保存用户, 返回 RESULT_OK.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.et_mobile)
    private EditText etMobile;
    @ViewInject(R.id.et_password)
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitlePresenter titleBar = new TitlePresenterImpl(this);
        titleBar.setStyle(1);
        titleBar.showBack(true);
        titleBar.showTitle(true, "登录");
    }

    @Event({R.id.iv_back, R.id.btn_login})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:
                // The mobile number is trimmed, but the password is passed exactly as typed, so
                // leading or trailing spaces count.
                login(etMobile.getText().toString().trim(), etPassword.getText().toString());
                break;
        }
    }

    private void login(String mobile, String password) {
        if (BaseUtils.isEmpty(mobile) || BaseUtils.isEmpty(password)) {
            showMsg("请输入手机号和密码");
            return;
        }
        // The handle is kept in cancelable, replacing any earlier login request.
        cancelable = x.http().post(ApiUrls.getInstance().loginUrl(mobile, password), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                UserBean user = new Gson().fromJson(result, UserBean.class);
                // Gson gives null for an empty body or a literal null, which is treated as a
                // failed login.
                if (user == null) {
                    showMsg("登录失败");
                    return;
                }
                // The user is stored before RESULT_OK is set, so a caller that reads UserModelImpl
                // on the result finds it.
                new UserModelImpl().saveOrUpdate(user);
                AppState.getInstance().setLogin(true);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void doFailure(String msg) {
                showMsg(msg);
            }
        });
    }
}
