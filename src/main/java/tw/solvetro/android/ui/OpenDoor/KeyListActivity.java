/*
 * Lists the user's door keys with pull-to-refresh and shares a chosen key through WeChat after the
 * user picks an expiry time. The DoorKeyPresenter created in onCreate calls back into the
 * DoorKeyView methods here to set up the list and refresh layout, request the keys, and pass the
 * parsed list to setKeyList. Sharing runs from onShareClick to presenter.showExpireTimeDialog,
 * then to showSelectExpireTime, whose date picker writes into an EditText created only to receive
 * the picked time. That field's watcher passes the time to presenter.createKey, createMKey posts
 * it, the reply goes to presenter.shareKey, and shareToWeChat sends a webpage message for a given
 * id.
 */
package tw.solvetro.android.ui.OpenDoor;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.ListViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import adapter.KeyAdapter;
import app.doorkey.impl.DoorKeyPresenterImpl;
import app.doorkey.presenter.DoorKeyPresenter;
import app.doorkey.view.DoorKeyView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import callback.HttpCallback;
import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import api.ApiUrls;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.app.AppConfig;
import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.DatePickDialogView;

import wx.cust.android.R;

@ContentView(R.layout.layout_my_key_list)
public class KeyListActivity
		extends BaseActivity
		implements KeyAdapter.OnShareClickListener,DoorKeyView {

	@ViewInject(R.id.refresh)
	private MaterialRefreshLayout refreshLayout;
	@ViewInject(R.id.listview)
	private ListViewCompat listView;
	private KeyAdapter keyAdapter;
	@ViewInject(R.id.rl_no_content)
	private RelativeLayout emptyLayout;
	private TitlePresenter toolbarHelper;
	private DoorKeyPresenter presenter;
    /**
     * A pull asks the presenter to reload the keys; the spinner is stopped through
     * presenter.finishRefresh in getOpenDoorKey's doFinish.
     */
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            presenter.requestOpenDoorKey();
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	    toolbarHelper = new TitlePresenterImpl(this);
        toolbarHelper.setStyle(1);
        toolbarHelper.showBack(true);
        toolbarHelper.showTitle(true, getString(R.string.bind_select));

        presenter = new DoorKeyPresenterImpl(this);
        // init runs before the request because setKeyList uses keyAdapter, which is created only
        // in initListView.
        presenter.init();
        presenter.requestOpenDoorKey();
	}

	@Event(R.id.iv_back)
	private void click(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	public void initListView() {
		keyAdapter = new KeyAdapter(this, this);
		listView.setAdapter(keyAdapter);
	}

	@Override
	public void initMaterialRefresh() {
        refreshLayout.setSunStyle(true);
        refreshLayout.setMaterialRefreshListener(refreshListener);
	}

	@Override
	public void finishRefresh() {
		refreshLayout.finishRefresh();
	}

	@Override
	public void autoRefresh() {
		refreshLayout.autoRefresh();
	}

	@Override
	public void showSelectExpireTime(@NonNull final ZdylOpenDoorKeyBean bean) {

		// This field is never added to a layout here; it is only a target for the date picker's
		// result.
		final AppCompatEditText editText = new AppCompatEditText(this);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change to the field's text, so each time the picker writes a value
				// a new createKey call is made with the whole current text.
				presenter.createKey(bean, editText.getText().toString());
			}
		});

		// The picker is told to write the time as 14 digits in the "yyyyMMddHHmmss" format.
		new DatePickDialogView(this).dateTimePickDialog(editText,
				true,
				true,
				"yyyyMMddHHmmss").show();
	}

	@Override
	public void showMsg(String msg) {
		ToastUtils.ToastShow(this, msg);
	}

	@Override
	public void createMKey(String commId, String mobile, String keyId, String expireTime) {
		// The dialog is removed in doFinish, which follows both success and failure.
		ProgressDialogUtils.getInstance(this).show("请求中...");
		cancelable = x.http().get(ApiUrls.getInstance()
						.createMKey(commId,
								mobile,
								keyId,
								expireTime),
				new HttpCallback<String>() {
					@Override
					protected void doSuccess(String result) {
						super.doSuccess(result);

						// The raw server reply is passed on to the presenter without parsing.
						presenter.shareKey(result);
					}

					@Override
					protected void doFailure(String errStr) {
						super.doFailure(errStr);
						Log.e("data",errStr);
						showMsg(errStr);
					}

					@Override
					protected void doFinish() {
						super.doFinish();
						ProgressDialogUtils.getInstance(null).destroy();
					}
				});
	}

	@Override
	public void shareToWeChat(String id) {
		// The API is created and registered with the configured app id; if WeChat is not
		// installed, a message is shown and nothing is sent.
		IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWxAppId(), true);
		mWxApi.registerApp(AppConfig.getWxAppId());
		if (!mWxApi.isWXAppInstalled()) {
			showMsg("请先安装并登录微信");
			return;
		}
		WXWebpageObject web = new WXWebpageObject();
		// The key id is appended to the page address as the Id query value.
		web.webpageUrl = "http://wx.keyshare.example/Home/QrCode?Id=" + (id);
		WXMediaMessage msg = new WXMediaMessage(web);
		msg.title = "你有一把钥匙未领取";
		msg.description = "快来试试吧，用手机就能开门啦";
		msg.setThumbImage(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A time-based transaction string tags this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = 0;
		mWxApi.sendReq(req);
	}

	@Override
	public void getOpenDoorKey(String commId,String mobile) {
		// No progress dialog is shown here; the pull-to-refresh spinner shows progress instead.
		cancelable = x.http().get(ApiUrls.getInstance()
						.getOpenDoorKeyList(commId,
								mobile),
				new HttpCallback<String>() {
					@Override
					protected void doSuccess(String result) {
						super.doSuccess(result);

						Gson gson = new Gson();
						Type type = new TypeToken<List<ZdylOpenDoorKeyBean>>() {}.getType();
						// Gson parses the JSON array into a list of beans; a JSON "null" reply
						// parses to null, which setKeyList treats as empty.
						List<ZdylOpenDoorKeyBean> keys = gson.fromJson(result, type);

						presenter.showKeyList(keys);
					}

					@Override
					protected void doFailure(String errStr) {
						super.doFailure(errStr);
						// Passes null instead of a list, so the screen shows its empty state.
						presenter.showKeyList(null);
						showMsg(errStr);
					}

					@Override
					protected void doFinish() {
						super.doFinish();
						presenter.finishRefresh();
					}
				});
	}

	@Override
	public void setKeyList(List<ZdylOpenDoorKeyBean> list) {
		// A null or empty list shows the empty layout, but the list is still passed to the adapter
		// in both cases.
		if (list == null || list.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
		keyAdapter.setData(list);
	}

	@Override
	public void onShareClick(ZdylOpenDoorKeyBean bean) {
		presenter.showExpireTimeDialog(bean);
	}

}
