/*
 * Displays a web page in a WebView, and the title bar shows the page's own title. open() starts
 * the screen with SINGLE_TOP, so calling open() again while it is on top arrives in onNewIntent
 * instead of creating another screen. Both onCreate and onNewIntent pass their intent to load(),
 * which picks the address and either loads it or shows an error toast.
 */
package tw.solvetro.android.ui.Web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 网页: 打开 extra "Url"; 只有 "GoodsID" 时打开该商品的页面.
 */
@ContentView(R.layout.activity_web)
public class MyWebViewActivity extends BaseActivity {
    @ViewInject(R.id.wv_content)
    private WebView webView;
    private TitlePresenter titleBar;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitlePresenterImpl(this);
        titleBar.setStyle(1);
        titleBar.showBack(true);
        // The title starts blank; onReceivedTitle below replaces it once the page reports its
        // title.
        titleBar.showTitle(true, "");
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开, 标题取网页标题
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.showTitle(true, title);
            }
        });
        load(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // SINGLE_TOP 启动 (如推送) 时由此送来新地址
        super.onNewIntent(intent);
        // Stored so that a later getIntent() returns the newest address rather than the one the
        // screen was created with.
        setIntent(intent);
        load(intent);
    }

    private void load(Intent intent) {
        String url = intent.getStringExtra("Url");
        // Read as Object so that either a number or a string extra works; it is joined into the
        // address by string concatenation.
        Object goodsId = intent.getExtras() == null ? null : intent.getExtras().get("GoodsID");
        // An explicit Url always wins. For example, with no Url and GoodsID 42, the address is the
        // SERVICE_WEB_URL string followed by Goods/GoodsView/42.
        if (BaseUtils.isEmpty(url) && goodsId != null) {
            url = getString(R.string.SERVICE_WEB_URL) + "Goods/GoodsView/" + goodsId;
        }
        if (BaseUtils.isEmpty(url)) {
            showMsg("数据错误!");
        } else {
            webView.loadUrl(url);
        }
    }

    @Event(R.id.iv_back)
    private void onBack(View view) {
        finish();
    }
}
