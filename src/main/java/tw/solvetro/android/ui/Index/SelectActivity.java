/*
 * Lets the user pick a city and then a community in two stages: state 1 is the city list and state
 * 2 is the community list. A Baidu location lookup fills the header row of the city list. If
 * autoLocate is still true, that lookup selects the located city straight away. City and community
 * lists are loaded with xUtils HTTP requests, and their callbacks pass the parsed lists to the
 * SelectPresenter, which returns them through setCityList and setCommunityList. The back key, the
 * back icon and the retry button share one rule: from state 2 they return to the city list with
 * auto-location turned off, and from state 1 they close the screen. Picking a community caches its
 * id and hands control back to the presenter to finish.
 */
package tw.solvetro.android.ui.Index;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.BuglyLog;

import adapter.CityAdapter;
import app.adapter.CellAdapter;

import callback.HttpCallback;
import api.ApiUrls;

import presenter.SelectPresenter;
import presenterimpl.SelectPresenterImpl;

import views.SelectView;

import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.xutils.common.task.AbsTask;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.app.ZdylCache;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.Celllist;
import tw.solvetro.android.view.CitySortModel;
import tw.solvetro.android.view.PinyinComparator;
import tw.solvetro.android.view.PinyinComparatorCell;
import tw.solvetro.android.view.SideBar;

import wx.cust.android.R;

/**
 * 选择小区界面
 */
@ContentView(R.layout.layout_select_community)
public class SelectActivity extends BaseActivity implements SelectView{

    @ViewInject(R.id.lv_community)
    private ListViewCompat communityList;
    @ViewInject(R.id.lv_city)
    private ListViewCompat cityListView;
    @ViewInject(R.id.fl_city)
    private FrameLayout cityContainer;
    @ViewInject(R.id.fl_citys)//小区列表
    private FrameLayout communityContainer;

    @ViewInject(R.id.sidrbar)
    private SideBar citySideBar;
    @ViewInject(R.id.tv_dialog)
    private AppCompatTextView cityLetterText;
    @ViewInject(R.id.sidrbars)
    private SideBar communitySideBar;
    @ViewInject(R.id.tv_dialogs)
    private AppCompatTextView communityLetterText;
    @ViewInject(R.id.tv_retry)
    private AppCompatTextView retryButton;


    private View cityHeaderView;
    private View communityHeaderView;

    private SelectPresenter selectPresenter;
    private TitlePresenter titleBar;

    private CityAdapter cityAdapter;
    private CellAdapter communityAdapter;

    private List<CitySortModel> cityModels;
    /**
     * Holds the same list object that was last passed to setCommunityList, already sorted by
     * pinyin.
     */
    private List<Celllist> communityModels;

    private TextView locationText;

    /**
     * Created only in initBDLocation. startBDLocation, stopBDLocation and onDestroy all
     * dereference it, so initBDLocation must run first.
     */
    public LocationClient mLocationClient = null;
    private BDLocationListener locationListener;
    /**
     * Holds the last city from either the location result or a tapped row. setLocation stores it
     * even when it is empty.
     */
    private String selectedCity;
    /**
     * Starts as true. It turns false when location fails or when the user goes back to the city
     * list, and from then on a location result only updates the header text and no longer loads
     * communities.
     */
    private boolean autoLocate = true;
    /**
     * 1 means the city list is showing and 2 means the community list is showing. showCity and
     * showCommunity set it, and any other value makes back and retry fall through to their default
     * handling.
     */
    private int state = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    private void initPresenters() {
        // The presenter is created and initialised before the title bar. Its init calls back into
        // the view, for example initLvAdapter and initLvCity.
        selectPresenter = new SelectPresenterImpl(this);
        selectPresenter.init();
        titleBar = new TitlePresenterImpl(this);
        titleBar.setStyle(1);
        titleBar.showBack(true);
        titleBar.showTitle(true, getString(R.string.select_city));
        titleBar.showRightText(true, "刷新", R.color.selectWarn);
        selectPresenter.showCityList();
    }

    @Event({R.id.tv_retry,R.id.iv_back})
    private void click(View view) {
        switch (view.getId()){
            case R.id.tv_retry:
                // In state 2 this button acts as "switch city" and returns to the city list. In
                // state 1 it retries the failed load.
                switch (state){
                    case 1://城市选择界面
                        selectPresenter.onRetry();
                        break;
                    case 2://小区选择界面
                        selectPresenter.setTitle(getString(R.string.select_city));
                        // Auto-location is turned off first, so a location result arriving after
                        // the return cannot jump straight back into a community list.
                        autoLocate = false;
                        selectPresenter.showCityList();
                        break;
                    default:
                        finish();
                        break;
                }
                break;

            case R.id.iv_back:
                if (state == 2)//小区选择界面返回时回到城市选择界面
                {
                    selectPresenter.setTitle(getString(R.string.select_city));
                    autoLocate = false;
                    selectPresenter.showCityList();
                }else{
                    finish();
                }
                break;
        }
    }

    @Override
    public void showProgress(String msg) {
        ProgressDialogUtils.getInstance(SelectActivity.this).show(msg);
    }

    @Override
    public void initCitySideBar() {
        citySideBar.setTextView(cityLetterText);
        citySideBar.setOnTouchingLetterChangedListener(cityLetterListener);
    }

    @Override
    public void initCommunitySideBar() {
        communitySideBar.setTextView(communityLetterText);
        communitySideBar.setOnTouchingLetterChangedListener(communityLetterListener);
    }


    @Override
    public void initLvCity() {
        // The header is inflated with a null parent, so the ListView gives it layout params when
        // it is added.
        cityHeaderView = getLayoutInflater().inflate(
                R.layout.item_select_city, null);
        TextView category = cityHeaderView.findViewById(R.id.tv_catagory);
        locationText = cityHeaderView.findViewById(R.id.tv_city_name);
        category.setText("自动定位");
        locationText.setText("定位中...");
        locationText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_city_location),null,null,null);
        // The padding is 24 pixels, not dp.
        locationText.setCompoundDrawablePadding(24);
        cityHeaderView.setOnClickListener(headerClickListener);
        // The header is added before setAdapter. Older Android versions only accept headers in
        // that order.
        cityListView.addHeaderView(cityHeaderView);
        // initLvAdapter must already have run, otherwise a null adapter is set here.
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(cityItemClickListener);
    }

    @Override
    public void initLvCommunity() {

        communityList.setAdapter(communityAdapter);
        communityList.setOnItemClickListener(communityItemClickListener);
    }

    @Override
    public void initLvAdapter() {
        cityAdapter = new CityAdapter(this);
        communityAdapter = new CellAdapter(this);
    }

    @Override
    public void initBDLocation(LocationClientOption option) {
        // The application context is used so the location client does not hold on to this
        // activity.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.setLocOption(option);
        locationListener = new LocationCallback();
        mLocationClient.registerLocationListener(locationListener);
    }

    @Override
    public void startBDLocation() {
        mLocationClient.start();
    }

    @Override
    public void stopBDLocation() {
        mLocationClient.stop();
    }

    @Override
    public void setLocation(String city) {
        //城市设置
        if (BaseUtils.isEmpty(city)) {
            locationText.setText("获取定位失败");
            autoLocate = false;
        } else {
            locationText.setText(city);
        }
        selectedCity=city;
        // The header is shown on both success and failure, so the user can see either the city or
        // the failure message.
        cityHeaderView.setVisibility(View.VISIBLE);
        if (autoLocate) //加载该城市小区列表
        {
            selectPresenter.selectCity(city);
        }
    }

    @Override
    public void getCityList() {
        // The app's package name is sent along with the request.
        cancelable = x.http().get(ApiUrls.getInstance().cityListUrl(x.app().getPackageName()), cityCallback);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.ToastShow(SelectActivity.this,msg);
    }

    @Override
    public void hideProgress() {
        ProgressDialogUtils.getInstance(SelectActivity.this).destroy();
    }


    @Override
    public void setCityList(List<CitySortModel> list) {
        this.cityModels=list;
        // Sorts the caller's list in place, then gives that same list to the adapter.
        Collections.sort(cityModels, new PinyinComparator());
        cityAdapter.setCities(cityModels);
    }


    @Override
    public void setIndexText(ArrayList<String> letters) {
        citySideBar.setIndexText(letters);
    }

    @Override
    public void setCommunityIndexText(ArrayList<String> letters) {
        communitySideBar.setIndexText(letters);
    }


    @Override
    public void getCommunityList(String city) {
        cancelable = x.http().get(ApiUrls.getInstance().communityListUrl(city, x.app().getPackageName()), communityCallback);
    }

    @Override
    public void setTitle(String msg) {
        // tvTitle is inherited and is not declared in this class.
        tvTitle.setText(msg);
    }

    @Override
    public void showReTry(int visibility) {
        retryButton.setVisibility(visibility);
    }

    @Override
    public void setReTryText(String msg) {
        retryButton.setText(msg);
    }

    @Override
    public void setReTryTextColor(int color) {
        // color is a resource id that is resolved through Resources, not an ARGB value.
        retryButton.setTextColor(getResources().getColor(color));
    }

    @Override
    public void showReTryCity() {
        retryButton.setText(getString(R.string.retry));
    }

    @Override
    public void setCommunityList(List<Celllist> list) {
        this.communityModels=list;
        // communityModels and list are the same object, so the adapter gets the sorted order.
        Collections.sort(communityModels, new PinyinComparatorCell());
        communityAdapter.setCells(list);
    }

    @Override
    public void hideCity() {
        cityContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideCommunity() {
        communityContainer.setVisibility(View.GONE);
    }

    @Override
    public void showCommunity() {
        // The state changes to 2 and the old rows are cleared before the container appears, so
        // communities from a previous city are not shown while the new ones load.
        state=2;
        communityAdapter.setCells(null);
        communityContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public void showCity() {
        state = 1;
        cityAdapter.setCities(null);
        cityContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void showSwitchCity() {
        retryButton.setText(getString(R.string.switch_city));
    }

    @Override
    public void toMainActivity() {
        // RESULT_OK tells the caller that a community was chosen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setJPushTags(Set<String> tags) {
        JPushInterface.setTags(getApplicationContext(), tags, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // A response code of 0 is treated as success and not logged. Any other code is
                // sent to Bugly together with the tags.
                if (responseCode != 0) {
                    BuglyLog.e("JPush", responseCode + "|" + tags.toString());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled=true;
        //监控/拦截/屏蔽返回键
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // A request still running is cancelled first (x.http() hands back its task).
            if (cancelable != null && !((AbsTask) cancelable).isFinished()) {
                cancelable.cancel();
            } else {
                // Runs only when no request is pending: state 1 closes the screen, and state 2
                // goes back to the city list with auto-location off.
                if (state == 1) {
                    finish();
                } else if (state == 2) {
                    autoLocate = false;
                    selectPresenter.setTitle(getString(R.string.select_city));
                    selectPresenter.showCityList();
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
            }
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped before super.onDestroy. If initBDLocation never ran,
        // mLocationClient is null here.
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * 定位回调监听
     */
    class LocationCallback implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The city from the location result is passed on as it is, and the presenter is told
            // the lookup ended only after that.
            selectPresenter.onLocationCity(bdLocation.getCity());
            selectPresenter.onLocationEnd();
        }
    }

    AdapterView.OnItemClickListener cityItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Position 0 is the header, so position - 1 gives the adapter index.
            CitySortModel cityInfo = (CitySortModel) cityAdapter.getItem(position - 1);
            // A null item means there is nothing to select, and the tap is ignored.
            if (cityInfo != null) {
                selectedCity = cityInfo.getName();
                selectPresenter.selectCity(selectedCity);
            }
        }
    };

    AdapterView.OnItemClickListener communityItemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {//选择小区
            // The community list has no header, so position is already the adapter index.
            CommunityBean info = communityAdapter.getCell(position).getBean();

            if(info!=null){
                // The selection is given to the presenter and the community id is cached before
                // finishSelect, so the id is already in ZdylCache when the screen closes.
                selectPresenter.selectCommunity(info);
                //缓存小区信息
                ZdylCache.getInstance().setCommId(info.getCommID());
                selectPresenter.finishSelect();
            }
        }
    };

    SideBar.OnTouchingLetterChangedListener cityLetterListener = new SideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            //该字母首次出现的位置
            int position;
            // Only the first character of the touched letter is used. A position of -1 means that
            // no city starts with it.
            position = cityAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                // The list row is one more than the adapter index because of the header. For
                // example, adapter index 3 is selected as row 4.
                cityListView.setSelection(position+1);
            }
        }
    };

    SideBar.OnTouchingLetterChangedListener communityLetterListener = new SideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            //该字母首次出现的位置
            int position;
            position = communityAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                // No offset is added here because the community list has no header.
                communityList.setSelection(position);
            }
        }
    };

    View.OnClickListener headerClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The city is read back from the header's text, so it is whatever setLocation last
            // wrote there.
            TextView txCity = view.findViewById(R.id.tv_city_name);
            selectPresenter.selectCity(txCity.getText().toString());
        }
    };

    HttpCallback<String> communityCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The body is parsed as a JSON array of communities, and the presenter builds the
            // sorted list from it.
            List<CommunityBean> list= new Gson().fromJson(result,new TypeToken<List<CommunityBean>>(){}.getType());
            selectPresenter.onCommunitiesLoaded(list);

        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            selectPresenter.onLoadFailed(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // doFinish runs after both the success and the failure path, so the presenter always
            // learns that the load has ended.
            selectPresenter.onLoadFinished();
        }
    };

    HttpCallback<String> cityCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The body is parsed as a JSON array of cities and given to the presenter, which calls
            // back setCityList.
            List<CityBean> list= new Gson().fromJson(result,new TypeToken<List<CityBean>>(){}.getType());
            selectPresenter.onCitiesLoaded(list);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            selectPresenter.onLoadFailed(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // This runs after both success and failure, like the community callback.
            selectPresenter.onLoadFinished();
        }
    };
}
