/*
 * Base screen class. Injection runs after the platform's onCreate, so subclasses can use their
 * @ViewInject fields as soon as super.onCreate returns.
 */
package tw.solvetro.android.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.utils.ToastUtils;

import wx.cust.android.R;

/**
 * 所有界面的基类: xUtils 注入布局、控件和点击事件; 界面关闭时取消未完成的请求。
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * 标题栏的标题, 布局中没有 tv_title 时为 null (如主界面)。
     */
    @ViewInject(R.id.tv_title)
    protected TextView tvTitle;
    /**
     * 子类保存当前请求, onDestroy 时取消。
     */
    protected Callback.Cancelable cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Skips a null or already cancelled request. Only the request last stored in cancelable is
        // cancelled; any other requests are not tracked here.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        super.onDestroy();
    }
}
