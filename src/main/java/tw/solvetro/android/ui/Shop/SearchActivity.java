/*
 * Searches goods by name. The search button trims the typed text, rejects empty input and requests
 * matching items. The returned JSON array is parsed into ShopBean items for ShopAdapter. Tapping a
 * result goes through ShopStoreActivity.openGoods, so results open the same goods page as the
 * store lists.
 */
package tw.solvetro.android.ui.Shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiUrls;
import app.adapter.ShopAdapter;
import callback.HttpCallback;
import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 按名称搜索商品
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.et_search)
    private EditText searchEdit;
    @ViewInject(R.id.lv_shop)
    private ListView shopList;
    @ViewInject(R.id.tv_empty)
    private TextView emptyText;

    private ShopAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitlePresenter title = new TitlePresenterImpl(this);
        title.setStyle(1);
        title.showBack(true);
        title.showTitle(true, "搜索");
        adapter = new ShopAdapter(this);
        shopList.setAdapter(adapter);
        shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, which each successful search
                // replaces.
                ShopStoreActivity.openGoods(SearchActivity.this, adapter.getShop(position));
            }
        });
    }

    @Event({R.id.iv_back, R.id.btn_search})
    private void click(View view) {
        // One handler serves both views named in the @Event annotation, and the view id tells them
        // apart.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_search:
                search(searchEdit.getText().toString().trim());
                break;
        }
    }

    private void search(String name) {
        // Input of only spaces trims to empty and is rejected here, so no request is sent.
        if (BaseUtils.isEmpty(name)) {
            showMsg("请输入商品名称");
            return;
        }
        // The handle replaces any earlier one in cancelable, so only the latest search is kept
        // there.
        cancelable = x.http().get(ApiUrls.getInstance().searchShopUrl(name), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                List<ShopBean> list = new Gson().fromJson(result, new TypeToken<List<ShopBean>>() {
                }.getType());
                adapter.setShops(list);
                // 搜索过后才显示"无结果"
                shopList.setEmptyView(emptyText);
            }

            @Override
            protected void doFailure(String msg) {
                showMsg(msg);
            }
        });
    }
}
