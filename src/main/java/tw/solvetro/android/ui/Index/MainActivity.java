/*
 * Runs the app's main screen: four tab fragments in a ViewPager that cannot be swiped, plus
 * Bluetooth door opening through the Miaodou SDK. The HomePresenter built in onCreate gets this
 * activity as its HomeView and drives the screen through the view methods below. Tab clicks go to
 * the presenter, which sets each tab's icon and text color and switches the page. On every
 * onResume the presenter fetches the door keys. getOpenDoorKey loads them over HTTP, hands the
 * parsed list back to the presenter, and setKeyList turns it into the SDK's virtual key list. The
 * SDK listener shows a progress dialog while scanning, opens the door as soon as a key is found,
 * and reports the result.
 */
package tw.solvetro.android.ui.Index;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.BigSurprise;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import adapter.MainPagerAdapter;

import app.shop.home.IndexFragment;
import fragment.LeaseFragment;
import fragment.MyFragment;
import app.shop.home.ShopFragment;

import mvp.presenter.HomePresenter;
import mvp.presenter.HomePresenterImpl;
import mvp.home.HomeView;
import callback.HttpCallback;
import api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.utils.UpdateManager;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.MyViewPager;

import wx.cust.android.R;

/**
 * 描述：程序主界面
 */
@ContentView(R.layout.layout_main)
public class MainActivity extends BaseActivity implements View.OnClickListener,HomeView{

    @ViewInject(R.id.viewPager)
    private MyViewPager viewPager;

    private MainPagerAdapter pagerAdapter;
    /**
     * Holds the four tab fragments in tab order (0 index, 1 lease, 2 shop, 3 my). Every position
     * passed to setCurrentItem refers to this order.
     */
    private List<Fragment> fragments;

    private LeaseFragment leaseFragment;
    private ShopFragment shopFragment;
    private MyFragment myFragment;

    @ViewInject(R.id.ll_index)
    private LinearLayoutCompat indexLayout;
    @ViewInject(R.id.iv_index)
    private AppCompatImageView indexIcon;
    @ViewInject(R.id.tv_index)
    private AppCompatTextView indexText;
    public IndexFragment indexFragment;

    @ViewInject(R.id.ll_lease)
    private LinearLayoutCompat leaseLayout;
    @ViewInject(R.id.iv_lease)
    private AppCompatImageView leaseIcon;
    @ViewInject(R.id.tv_lease)
    private AppCompatTextView leaseText;

    @ViewInject(R.id.ll_shop)
    private LinearLayoutCompat shopLayout;
    @ViewInject(R.id.iv_shop)
    private AppCompatImageView shopIcon;
    @ViewInject(R.id.tv_shop)
    private AppCompatTextView shopText;

    @ViewInject(R.id.ll_my)
    private LinearLayoutCompat myLayout;
    @ViewInject(R.id.iv_my)
    private AppCompatImageView myIcon;
    @ViewInject(R.id.tv_my)
    private AppCompatTextView myText;

    /**
     * Handle of the most recent key request. Each onResume fetch replaces it, and onDestroy
     * cancels it if it is still pending.
     */
    private Callback.Cancelable keyRequest;

    private HomePresenter mainPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPresenter();

    }

    private void initPresenter(){
        // The presenter gets this activity as its HomeView, so the screen is set up through calls
        // back into the view methods below.
        mainPresenter = new HomePresenterImpl(this);
        mainPresenter.initHome();
    }

    @Override
    public void onClick(View v) {
        // Clicks on all four tab layouts arrive here. Only the view id is passed on, and the
        // presenter decides which tab to select.
        mainPresenter.onTabClick(v.getId());
    }

    @Override
    public void initViewPage() {
        // Creates a fresh list and fresh fragments in tab order. Each call replaces the list and
        // the four fragment fields.
        fragments = new ArrayList<>();
        indexFragment=new IndexFragment();
        leaseFragment=new LeaseFragment();
        shopFragment=new ShopFragment();
        myFragment=new MyFragment();
        fragments.add(indexFragment);
        fragments.add(leaseFragment);
        fragments.add(shopFragment);
        fragments.add(myFragment);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),viewPager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With paging disabled, the page changes only when the bottom bar is tapped and
        // setCurrentItem is called.
        viewPager.setPagingEnabled(false);
        viewPager.setCurrentItem(0);
        // The limit is the fragment count, 4, which is more than the largest distance between
        // pages (3). So no tab's fragment is destroyed when another tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void setIvIndexImageResource(int id) {
        indexIcon.setImageResource(id);
    }

    @Override
    public void setTvIndexTextColor(int color) {
        // The argument is a color resource id, which is resolved here through ContextCompat. A raw
        // ARGB value would not resolve as a resource.
        indexText.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvLeaseImageResource(int id) {
        leaseIcon.setImageResource(id);
    }

    @Override
    public void setTvLeaseTextColor(int color) {
        leaseText.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvShopImageResource(int id) {
        shopIcon.setImageResource(id);
    }

    @Override
    public void setTvShopTextColor(int color) {
        shopText.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setIvMyImageResource(int id) {
        myIcon.setImageResource(id);
    }

    @Override
    public void setTvMyTextColor(int color) {
        myText.setTextColor(ContextCompat.getColor(this,color));
    }

    @Override
    public void setCurrentItem(int position) {
        // Passing false jumps straight to the page without the smooth-scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void initOnClick() {
        indexLayout.setOnClickListener(this);
        leaseLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
    }

    @Override
    public void checkUpdate() {
        new UpdateManager(this).checkUpdateInfo();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(MainActivity.this,msg);
    }

    @Override
    public void initMiaoDouSDK() {
        // The SDK is initialised before the Bluetooth registration and the listener are set up.
        // onDestroy undoes the setup with unregisterMiaodouAgent.
        MiaodouKeyAgent.init(this);//初始化
        MiaodouKeyAgent.registerBluetooth(this);//蓝牙开门
        MiaodouKeyAgent.setNeedSensor(false);

        MiaodouKeyAgent.setMDActionListener(new MDActionListener() {

            @Override
            public void scaningDevices() {
                // The progress dialog is obtained with this activity as its context. The
                // completion and error callbacks later close it through getInstance(null).
                ProgressDialogUtils.getInstance(MainActivity.this).show("正在开门...");

            }

            @Override
            public void findAvaliableKey(MDVirtualKey usedKey) {
                // The first usable key the SDK reports is used at once, without asking the user.
                MiaodouKeyAgent.openDoor(usedKey);
            }

            @Override
            public void onComplete(int type, MDVirtualKey usedKey) {

                Log.e("onComplete","dismiss because onComplete");
                //关闭进度条
                ProgressDialogUtils.getInstance(null).destroy();

                showMsg("开门成功");
                //播放声音
                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.open_door);

                RingtoneManager.getRingtone(getApplicationContext(),
                        uri).play();
            }

            @Override
            public void onError(int msg, int err) {
                // This overload only logs and closes the dialog. The user sees no message.
                Log.e("onError1","msg "+msg+" err "+err);
                //关闭对话框
                ProgressDialogUtils.getInstance(null).destroy();

            }

            @Override
            public void onError(int msg, int err, MDVirtualKey usedKey) {
                Log.e("onError2","msg "+msg+" err "+err);
                //关闭对话框
                ProgressDialogUtils.getInstance(null).destroy();
                // Each listed code shows the same retry message. Any other err value shows
                // nothing, although the dialog is still closed.
                switch (err) {
                    case -2009:
                    case -2003:
                        showMsg("开门失败,请重试");
                        break;

                    case -2007:
                    case -2006:
                    case 0:
                        showMsg("开门失败,请重试");
                        break;

                    case -2005:
                    case -2004:
                    case -2002:
                    case -2001:
                        showMsg("开门失败,请重试");
                        break;

                }
            }

            // Nothing happens on disconnect, and the progress dialog is not closed here.
            @Override
            public void onDisconnect() {

            }

            @Override
            public void onOpendoorGetSurpirsed(List<BigSurprise> surprises) {
                //关闭对话框
                ProgressDialogUtils.getInstance(null).destroy();
            }
        });
    }

    @Override
    public void getOpenDoorKey(String commId, String mobile) {
        // The URL is built from the community id and the mobile number. The handle is kept so that
        // onDestroy can cancel the request.
        keyRequest = x.http().get(ApiUrls.getInstance().openDoorKeyUrl(commId, mobile), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                // The body is parsed as a JSON array of key beans. A body that is not such an
                // array makes Gson throw inside the callback.
                List<ZdylOpenDoorKeyBean> lockKeys = new Gson().fromJson(result,new TypeToken<List<ZdylOpenDoorKeyBean>>(){}.getType());

                mainPresenter.onKeyListLoaded(lockKeys);

            }

            @Override
            protected void doFailure(String msg) {
                super.doFailure(msg);
                // A failure is reported as a null list, so the presenter handles both outcomes
                // through onKeyListLoaded.
                mainPresenter.onKeyListLoaded(null);
            }

            @Override
            protected void doFinish() {
                super.doFinish();
            }
        });
    }

    @Override
    public void setKeyList(List<ZdylOpenDoorKeyBean> keysList) {
        // keysList must not be null, or the for-each loop throws. Each bean becomes one virtual
        // key built from its user id, pid, ksId and lockId.
        List<MDVirtualKey> lockKeyList=new ArrayList<>();
        for (ZdylOpenDoorKeyBean keyBean:keysList) {
            lockKeyList.add(MiaodouKeyAgent.makeVirtualKey(MainActivity.this, keyBean.getUserID(), keyBean.getPid(), keyBean.getKsId(), keyBean.getLockId()));
        }
        // The SDK's static key list is replaced as a whole, so keys from earlier fetches are
        // dropped.
        MiaodouKeyAgent.keyList = lockKeyList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keys are fetched again each time the activity comes to the front, so the SDK holds
        // the latest list from the server.
        mainPresenter.fetchOpenDoorKey();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handled starts as true so that the back press is consumed and the activity does not
        // close at once. Only other keys reach super.
        boolean handled=true;
        //监控/拦截/屏蔽返回键
        if (event.getAction() == KeyEvent.ACTION_DOWN&& keyCode == KeyEvent.KEYCODE_BACK) {
            //弹出退出提示框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定要退出程序吗?");
            builder.setTitle("退出");
            // The positive button is labelled cancel and only dismisses the dialog. The negative
            // button is labelled confirm and quits.
            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();
                            // finish() is followed by System.exit(0), which ends the whole process
                            // and not just this activity.
                            System.exit(0);
                        }

                    });
            // Because the dialog cannot be cancelled, it closes only through one of its two
            // buttons.
            builder.setCancelable(false);
            builder.create().show();
        }else{
            handled=super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁/关闭请求 网络/监听
        if(keyRequest!=null && !keyRequest.isCancelled()){
            keyRequest.cancel();
        }
        MiaodouKeyAgent.unregisterMiaodouAgent();
    }
}
