/*
 * Fragment that shows a banner carousel, a notice list and a goods list, and sends each tap either
 * to an IndexPresenterImpl or straight to another screen. initData builds the presenter with this
 * fragment as its IndexView. The fragment forwards taps and parsed HTTP results to the presenter,
 * and offers navigation, load and show methods for the presenter to call. Each load method starts
 * an xUtils GET whose String callback parses the JSON with Gson and hands the list to the
 * presenter; most callbacks pass null on failure. All six requests store their handle in the
 * shared cancelable field, so it holds only the latest one.
 */
package app.shop.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import transformer.DepthPageTransformer;

import app.adapter.ShopAdapter3;
import app.adapter.NotifyAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;

import callback.HttpCallback;
import callback.ItemClickListener;

import api.ApiUrls;

import mvp.presenter.IndexPresenter;

import mvp.presenter.IndexPresenterImpl;
import mvp.view.IndexView;

import java.util.Arrays;
import java.util.List;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tw.solvetro.android.bean.BannerInfoBean;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.ui.Aika.AikaActivity;
import tw.solvetro.android.ui.Bind.BindCommunityActivity;
import tw.solvetro.android.ui.Index.PreventActivity;
import tw.solvetro.android.ui.Index.SelectActivity;
import tw.solvetro.android.ui.Notify.NotifyActivity;
import tw.solvetro.android.ui.OnlineReport.OnlineReportActivity;
import tw.solvetro.android.ui.OpenDoor.KeyListActivity;
import tw.solvetro.android.ui.PayMent.PayMentActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.User.UserActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.ScreenUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.CBViewHolderCreator;
import tw.solvetro.android.view.ConvenientBanner;
import tw.solvetro.android.view.MyListView;
import tw.solvetro.android.view.NetworkImageHolderView;

import wx.cust.android.R;

@ContentView(R.layout.fragment_index)
public class IndexFragment extends BaseFragment implements IndexView{
    /**
     * Set in initData. The banner and notice listeners, the click handler and the HTTP callbacks
     * all call through it, so it must exist before any tap or response arrives.
     */
    private IndexPresenter presenter;
    @ViewInject(R.id.convenientBanner)//广告轮播
    private ConvenientBanner convenientBanner;
    @ViewInject(R.id.tv_community)
    private AppCompatTextView tvCommunity;
    @ViewInject(R.id.tv_username)
    private AppCompatTextView tvUsername;
    @ViewInject(R.id.lv_notify)//通知
    private MyListView notifyList;
    /**
     * Stays null until initNotifyList runs. The notice show methods and notifyItemClickListener
     * both go through it.
     */
    private NotifyAdapter notifyAdapter;
    @ViewInject(R.id.lv_goods)//优选服务
    private MyListView goodsList;
    /**
     * Stays null until initGoodsList runs. showShops and goodsItemClickListener both read from it.
     */
    private ShopAdapter3 goodsAdapter;
    ItemClickListener bannerClickListener=new ItemClickListener(){
        @Override
        public void onItemClick(int position) {
            // Passes on only the page position; the presenter maps it to a banner.
            presenter.onBannerClick(position);
        }
    };
    /**
     * Resolves the row through notifyAdapter, which initNotifyList creates.
     */
    AdapterView.OnItemClickListener notifyItemClickListener=new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            presenter.onNoticeItemClick(notifyAdapter.getNotifyItem(position));
        }
    };
    /**
     * 优选服务: a row opens its goods page, as the shop tab's goods rows do.
     */
    AdapterView.OnItemClickListener goodsItemClickListener=new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent();
            // SINGLE_TOP reuses the target activity if it is already on top of the task, so a
            // quick double tap does not stack two copies. The same flag is used for every
            // navigation in this class.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(getActivity(), MyWebViewActivity.class);
            // The adapter item is cast to ShopBean, so goodsAdapter must hold only ShopBean rows.
            // The page gets a "GoodsID" extra here, while the banner and notice paths send a "Url"
            // extra instead.
            intent.putExtra("GoodsID", ((ShopBean) goodsAdapter.getItem(position)).getResourcesID());
            startActivity(intent);
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // xUtils inflates the layout named in @ContentView, fills the @ViewInject fields and binds
        // the @Event method. The views are null until this has run.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter=new IndexPresenterImpl(this);
        presenter.initView();
    }


    /**
     * All twelve ids route into click. ll_notify and tv_more share one presenter call, and
     * tv_garrison is the only case handled without the presenter.
     */
    @Event({R.id.tv_community, R.id.tv_username,R.id.ll_online_payment,R.id.ll_online_report,R.id.ll_life_payment,
            R.id.ll_service_hotline,R.id.ll_notify,R.id.tv_more,R.id.ll_aika,R.id.ll_onekey_open_the_door,
            R.id.ll_visitors_traffic, R.id.tv_garrison})
    private void click(View view){
        switch (view.getId()){
            case R.id.tv_community:
                presenter.onCommunityClick();
                break;
            case R.id.tv_username:
                presenter.onProfileClick();
                break;
            case R.id.ll_online_payment:
                presenter.onOnlinePaymentClick();
                break;
            case R.id.ll_online_report:
                presenter.onRepairsClick();
                break;
            case R.id.ll_life_payment:
                presenter.onLifePaymentClick();
                break;
            case R.id.ll_service_hotline:
                presenter.onCommunityTelClick();
                break;
            case R.id.ll_notify:
            case R.id.tv_more:
                presenter.onNoticeClick();
                break;
            case R.id.ll_aika:
                presenter.onAikaClick();
                break;
            case R.id.ll_onekey_open_the_door:
                presenter.onOpenDoorClick();
                break;
            case R.id.ll_visitors_traffic:
                presenter.onVisitorsTrafficClick();
                break;
            case R.id.tv_garrison:
                navigateToPrevent();
                break;
        }
    }
    @Override
    public void initBanner() {
        try {
            // Creating the transformer by reflection can throw the two checked exceptions caught
            // below. If it does, the auto-turn and scroll-duration calls in this block are skipped
            // too, but the click listener after the catch is still attached.
            convenientBanner.getViewPager().setPageTransformer(true, DepthPageTransformer.class.newInstance());
            // Keep 5000 in step with the value onResume restarts the banner with.
            convenientBanner.startTurning(5000);
            convenientBanner.setScrollDuration(2000);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        convenientBanner.setOnItemClickListener( bannerClickListener );
    }

    @Override
    public void navigateToSelectCommunity() {//显示选择驻地提示
        Intent intent=new Intent();
        intent.setClass(getActivity(), SelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 1 comes back through onActivityResult to the presenter, which tells it
        // apart from code 2 used by navigateToLogin.
        startActivityForResult(intent, 1);
    }

    @Override
    public void showCommunityName(String name) {
        tvCommunity.setText(name);
    }

    @Override//跳转驻地添加界面
    public void navigateToBindCommunity() {
        Intent intent=new Intent();
        intent.setClass(getActivity(), BindCommunityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void showUserName(String name) {
        tvUsername.setText(name);
    }

    @Override
    public void navigateToRepairs() {
        Intent intent=new Intent();
        intent.setClass(getActivity(), OnlineReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void loadBanners(String communityId) {
        // The response lands in bannerCallback. Assigning to cancelable replaces any earlier
        // handle.
        cancelable=x.http().get(ApiUrls.getInstance().getBannerUrl(communityId), bannerCallback);
    }

    @Override
    public void initHeaderIcons() {
        Drawable communityIcon= ContextCompat.getDrawable(getContext(), R.mipmap.location);
        // setCompoundDrawables draws only within bounds set beforehand, so the bounds are fixed to
        // a 20 dp square first. The (int) cast drops any fraction: 52.5 px becomes 52.
        communityIcon.setBounds(0,0,(int)ScreenUtils.dp2px(getContext(), 20),(int)ScreenUtils.dp2px(getContext(), 20));
        tvCommunity.setCompoundDrawables(communityIcon, null, null, null);
        Drawable userIcon=ContextCompat.getDrawable(getContext(), R.mipmap.index_user);
        // The user icon gets the same treatment at 24 dp.
        userIcon.setBounds(0, 0, (int)ScreenUtils.dp2px(getContext(), 24),(int)ScreenUtils.dp2px(getContext(), 24));
        tvUsername.setCompoundDrawables(userIcon, null, null, null);
    }

    @Override//跳转登录界面
    public void navigateToLogin() {
        Intent intent=new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 2 marks a login result for presenter.onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override//跳转艾卡页面
    public void navigateToAika() {
        Intent intent=new Intent();
        intent.setClass(getActivity(), AikaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void loadBindCommunities(String communityId, String mobile) {
        cancelable=x.http().get(ApiUrls.getInstance().getBindCommunityUrl(communityId, mobile), bindCommunityCallback);
    }

    @Override
    public void navigateToPayMent() {
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), PayMentActivity.class);
        startActivity(intent);
    }

    @Override//跳转通知查看界面
    public void navigateToNotify() {
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), NotifyActivity.class);
        startActivity(intent);
    }

    @Override
    public void loadNotices(String communityId, int type, int pageSize, int pageIndex) {
        // The type and paging values go into the URL unchanged. Results go to notifyCallback,
        // which feeds presenter.onNoticesLoaded.
        cancelable=x.http().get(ApiUrls.getInstance().getNotifyListUrl(communityId, type, pageSize, pageIndex), notifyCallback);
    }

    @Override//显示错误提示
    public void showToast(String msg) {
        ToastUtils.ToastShow(getActivity(), msg);
    }

    /**
     * This and the next two setters each hand a different list to the same notifyAdapter, so all
     * three depend on initNotifyList having run.
     */
    @Override
    public void showNotifyList(List<NotifyInfoBean> notifyList) {
        notifyAdapter.setNotifyList(notifyList);
    }

    @Override
    public void showCommunityNotices(List<NotifyInfoBean> communityNotifyList) {
        notifyAdapter.setCommunityNotifyList(communityNotifyList);
    }

    @Override
    public void showNotices(List<NotifyInfoBean> notices) {
        notifyAdapter.setList(notices);
    }

    @Override
    public void loadPermission(String communityId) {
        // On failure, permissionCallback only shows a toast and never reaches the presenter.
        cancelable=x.http().get(ApiUrls.getInstance().getPermissionUrl(communityId), permissionCallback);
    }

    @Override
    public void hideRefreshing() {

    }

    @Override
    public void openDoor() {
        // This scan uses the key agent that onDestroy unregisters.
        MiaodouKeyAgent.scanDevices();
    }

    @Override
    public void navigateToPrevent() {
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), PreventActivity.class);
        startActivity(intent);
    }

    @Override//显示广告
    public void showBanners(String[] array) {
        for (String s:array){
            // Logs every banner image string before the pages are built.
            Log.d("轮播", s);
        }
        // Each page is built by a new NetworkImageHolderView. Arrays.asList wraps the array as a
        // fixed-size list rather than copying it. The indicator array lists the unfocused drawable
        // first and the focused one second.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, Arrays.asList(array)).setPageIndicator(new int[]{
                R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
    }

    @Override
    public void openBannerUrl(String url) {
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyWebViewActivity.class);
        // This method, openNoticeDetail and openWebPage start the same activity with the address
        // under the "Url" key.
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    @Override
    public void openNoticeDetail(String url) {
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyWebViewActivity.class);
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    @Override
    public void navigateToProfile() {//跳转到账户信息界面
        Intent intent=new Intent();
        intent.setClass(getActivity(), UserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override//拨打物管电话
    public void dialPhone(final String phone) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setTitle("拨打物管服务热线?");
        builder.setMessage(phone);
        // The positive slot is labelled 取消 and only dismisses the dialog. The negative slot below
        // is labelled 确定 and is the one that dials.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL places the call without the dialer's confirmation step, which
                // Android allows only when the CALL_PHONE permission is granted.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone)));
            }
        });
        // Back and outside taps cannot close the dialog, so the user has to press one of the two
        // buttons.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void initNotifyList() {
        notifyAdapter=new NotifyAdapter(getContext());
        notifyList.setAdapter(notifyAdapter);
        // The listener reads notifyAdapter by position, so the adapter has to be set before taps
        // can arrive.
        notifyList.setOnItemClickListener(notifyItemClickListener);
    }

    @Override
    public void initGoodsList() {
        goodsAdapter=new ShopAdapter3(getContext());
        goodsList.setAdapter(goodsAdapter);
        goodsList.setOnItemClickListener(goodsItemClickListener);
    }

    @Override//加载商户信息
    public void loadCommunityShops(String communityId) {
        cancelable=x.http().get(ApiUrls.getInstance().getShopListUrl(communityId), new HttpCallback<String>(){
            @Override
            protected void doSuccess(String t) {
                super.doSuccess(t);
                // The TypeToken subclass keeps the List element type at runtime; with a bare
                // List.class, Gson would produce maps instead of ShopBean objects.
                List<ShopBean> shopBeans=new Gson().fromJson(t, new TypeToken<List<ShopBean>>(){}.getType());
                presenter.onShopsLoaded(shopBeans);
            }

            @Override
            protected void doFailure(String msg) {
                super.doFailure(msg);
                // Failure hands null to the presenter, so onShopsLoaded has to accept null.
                presenter.onShopsLoaded(null);
            }
        });
    }

    @Override//显示服务信息
    public void showShops(List<ShopBean> shops) {
        // goodsAdapter comes from initGoodsList, which must run before this call.
        goodsAdapter.setShops(shops);
    }

    @Override//跳转钥匙列表界面
    public void navigateToKeyList() {
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), KeyListActivity.class);
        startActivity(intent);
    }

    @Override
    public void loadMoreNotices(String communityId, int type) {
        // Unlike loadNotices, this request carries no page size or index. Results go to
        // onMoreNoticesLoaded, a separate presenter entry point.
        cancelable=x.http().get(ApiUrls.getInstance().getMoreNotifyListUrl(communityId, type), notifyMoreCallback);
    }

    @Override//加载指定链接
    public void openWebPage(String url) {
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getActivity(), MyWebViewActivity.class);
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the presenter acts on request codes 1 (community select) and 2
        // (login).
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override//暂停轮播事件
    public void onPause() {
        super.onPause();
        if (convenientBanner!=null){
            // Auto-turning stops while the fragment is not in the foreground; the null check skips
            // this if the views were never injected.
            convenientBanner.stopTurning();
        }
    }

    @Override//开始轮播
    public void onResume() {
        super.onResume();
        if (convenientBanner!=null){
            convenientBanner.startTurning(5000);
        }
        // Runs on every resume, including the return from select, bind or login screens, so the
        // community info is requested again each time.
        presenter.loadCommunityInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the key agent whose scan openDoor starts.
        MiaodouKeyAgent.unregisterMiaodouAgent();
    }
    //消息回调
    HttpCallback<String> bannerCallback=new HttpCallback<String>(){

        @Override
        protected void doSuccess(String t) {
            super.doSuccess(t);
            List<BannerInfoBean> bannerInfoBeans=new Gson().fromJson(t, new TypeToken<List<BannerInfoBean>>(){}.getType());
            presenter.onBannersLoaded(bannerInfoBeans);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // Failure passes null rather than an empty list, so onBannersLoaded must handle null.
            presenter.onBannersLoaded(null);
        }
    };
    HttpCallback<String> permissionCallback=new HttpCallback<String>(){

        @Override
        protected void doSuccess(String t) {
            super.doSuccess(t);
            List<PermissionBean> permissionBeans=new Gson().fromJson(t, new TypeToken<List<PermissionBean>>(){}.getType());
            // The presenter is told only on success. The failure branch below shows the message
            // and nothing else.
            presenter.onPermissionLoaded(permissionBeans);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            showToast(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
        }
    };
    HttpCallback<String> notifyCallback=new HttpCallback<String>(){

        @Override
        protected void doSuccess(String t) {
            super.doSuccess(t);
            List<NotifyInfoBean> notifyInfoBeans=new Gson().fromJson(t, new TypeToken<List<NotifyInfoBean>>(){}.getType());
            presenter.onNoticesLoaded(notifyInfoBeans);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // The presenter gets null first, and the toast follows.
            presenter.onNoticesLoaded(null);
            showToast(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
        }
    };

    HttpCallback<String> notifyMoreCallback=new HttpCallback<String>(){
        @Override
        protected void doSuccess(String t) {
            super.doSuccess(t);
            List<NotifyInfoBean> notifyMoreInfoBeans=new Gson().fromJson(t, new TypeToken<List<NotifyInfoBean>>(){}.getType());
            presenter.onMoreNoticesLoaded(notifyMoreInfoBeans);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // Same pattern as notifyCallback: null to the presenter, then a toast.
            presenter.onMoreNoticesLoaded(null);
            showToast(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
        }
    };

    HttpCallback<String> bindCommunityCallback=new HttpCallback<String>(){

        @Override
        protected void doSuccess(String t) {
            super.doSuccess(t);
            List<BindCommunityBean> bindCommunityBeanList=new Gson().fromJson(t,
                    new TypeToken<List<BindCommunityBean>>(){}.getType());
            // This callback has no doFailure override, so onBindCommunitiesLoaded runs only after
            // a successful response.
            presenter.onBindCommunitiesLoaded(bindCommunityBeanList);
        }
        @Override
        protected void doFinish() {
            super.doFinish();
        }
    };
}
