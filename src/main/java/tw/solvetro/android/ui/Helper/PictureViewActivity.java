/*
 * Displays one image named by the Path extra, loading it with Picasso into iv_picture either from
 * the network or from a local file.
 */
package tw.solvetro.android.ui.Helper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 查看图片: extra "Path" 为网址或本地文件路径.
 */
@ContentView(R.layout.activity_picture_view)
public class PictureViewActivity extends BaseActivity {
    @ViewInject(R.id.iv_picture)
    private ImageView picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitlePresenter titleBar = new TitlePresenterImpl(this);
        titleBar.setStyle(1);
        titleBar.showBack(true);
        titleBar.showTitle(true, "查看图片");
        String path = getIntent().getStringExtra("Path");
        // A missing or empty extra only shows a message and leaves the image view blank; the title
        // bar is still set up.
        if (BaseUtils.isEmpty(path)) {
            showMsg("图片不存在!");
        } else if (path.startsWith("http")) {
            Picasso.with(this).load(path).into(picture);
        } else {
            Picasso.with(this).load(new File(path)).into(picture);
        }
    }

    @Event(R.id.iv_back)
    private void onBack(View view) {
        finish();
    }
}
