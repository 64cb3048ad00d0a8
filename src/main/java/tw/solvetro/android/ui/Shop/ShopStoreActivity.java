/*
 * Lists the goods of one store category, chosen by the Type extra. The title comes from
 * STORE_NAMES, the list is fetched for that type and parsed into ShopBean items, and tapping an
 * item opens its goods page. openGoods is shared with SearchActivity, so both screens open goods
 * the same way.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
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
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 某类店铺的商品列表, "Type" 1 品牌店 / 2 生活馆 / 3 便利圈 (即 Typename 101/102/103)
 */
@ContentView(R.layout.activity_shop_store)
public class ShopStoreActivity extends BaseActivity {

    /**
     * Indexed by Type minus one, so the array order must match types 1 to 3.
     */
    private static final String[] STORE_NAMES = {"品牌店", "生活馆", "便利圈"};

    @ViewInject(R.id.lv_shop)
    private ListView shopList;
    @ViewInject(R.id.tv_empty)
    private TextView emptyText;

    private ShopAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to type 1, the first store name.
        int type = getIntent().getIntExtra("Type", 1);
        TitlePresenter title = new TitlePresenterImpl(this);
        title.setStyle(1);
        title.showBack(true);
        // For example, Type 2 shows 生活馆. Values such as 0 or 4 fall outside the range and show 商城,
        // while the request below still sends that type.
        title.showTitle(true, type >= 1 && type <= 3 ? STORE_NAMES[type - 1] : "商城");
        adapter = new ShopAdapter(this);
        shopList.setAdapter(adapter);
        shopList.setEmptyView(emptyText);
        shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGoods(ShopStoreActivity.this, adapter.getShop(position));
            }
        });
        cancelable = x.http().get(ApiUrls.getInstance().shopStoreUrl(type), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                List<ShopBean> list = new Gson().fromJson(result, new TypeToken<List<ShopBean>>() {
                }.getType());
                adapter.setShops(list);
            }

            @Override
            protected void doFailure(String msg) {
                showMsg(msg);
            }
        });
    }

    @Event(R.id.iv_back)
    private void click(View view) {
        finish();
    }

    /**
     * 与商城首页相同: 商品页只带 "GoodsID"
     */
    static void openGoods(BaseActivity activity, ShopBean goods) {
        // SINGLE_TOP reuses MyWebViewActivity when it is already on top; the page receives only
        // the resource id under GoodsID.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(activity, MyWebViewActivity.class);
        intent.putExtra("GoodsID", goods.getResourcesID());
        activity.startActivity(intent);
    }
}
