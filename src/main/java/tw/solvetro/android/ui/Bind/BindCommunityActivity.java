/*
 * Opens the add-residence screen with no data passed in. The layout and the iv_back handler come
 * from xUtils annotations. onCreate only sets up the title bar with style 1, a back arrow and its
 * title, and the back view closes the activity.
 */
package tw.solvetro.android.ui.Bind;

import android.os.Bundle;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 驻地添加页面 (首页入口, 无传入数据).
 */
@ContentView(R.layout.activity_bind_community)
public class BindCommunityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitlePresenter titleBar = new TitlePresenterImpl(this);
        titleBar.setStyle(1);
        titleBar.showBack(true);
        titleBar.showTitle(true, "添加驻地");
    }

    @Event(R.id.iv_back)
    private void onBack(View view) {
        finish();
    }
}
