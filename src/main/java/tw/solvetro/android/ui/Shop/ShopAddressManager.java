/*
 * Manages the logged-in user's delivery addresses. onCreate requires a stored user, then loads the
 * list from the server into AddressAdapter, which reports taps through the AddressActionListener
 * methods. Picking an address returns it to the caller. Set-default, delete and edit each post to
 * the server and share changeCallback, which reloads the list when each change request finishes.
 * user is set once in onCreate and used by every request.
 */
package tw.solvetro.android.ui.Shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import app.adapter.AddressAdapter;
import callback.HttpCallback;
import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import tw.solvetro.android.bean.ShopAddressBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 收货地址管理: 点击地址返回 RESULT_OK 和 "ShopAddressBean"; 设为默认、删除、编辑提交到服务器后重新加载列表
 */
@ContentView(R.layout.activity_shop_address_manager)
public class ShopAddressManager extends BaseActivity implements AddressAdapter.AddressActionListener {

    @ViewInject(R.id.lv_address)
    private ListView addressList;
    @ViewInject(R.id.tv_empty)
    private TextView emptyText;

    private AddressAdapter adapter;
    /**
     * Non-null once onCreate passes its check; loadAddresses and every listener method dereference
     * it.
     */
    private UserBean user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitlePresenter title = new TitlePresenterImpl(this);
        title.setStyle(1);
        title.showBack(true);
        title.showTitle(true, "收货地址");
        user = new UserModelImpl().getUser();
        if (user == null) {
            showMsg("请先登录");
            // finish followed by return stops setup, so the adapter and the list request are never
            // created without a user.
            finish();
            return;
        }
        adapter = new AddressAdapter(this);
        adapter.setOnAddressActionListener(this);
        addressList.setAdapter(adapter);
        // The empty text shows whenever the adapter has no rows, including before the first load
        // returns.
        addressList.setEmptyView(emptyText);
        loadAddresses();
    }

    @Event(R.id.iv_back)
    private void click(View view) {
        finish();
    }

    private void loadAddresses() {
        // Each call replaces cancelable with the newest list request.
        cancelable = x.http().get(ApiUrls.getInstance().addressListUrl(user.getId()), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                List<ShopAddressBean> list = new Gson().fromJson(result, new TypeToken<List<ShopAddressBean>>() {
                }.getType());
                adapter.setAddresses(list);
            }

            @Override
            protected void doFailure(String msg) {
                showMsg(msg);
            }
        });
    }

    /**
     * 设为默认、删除、保存的回复: 无论成败, 列表都以服务器为准
     */
    private final HttpCallback<String> changeCallback = new HttpCallback<String>() {
        @Override
        protected void doFailure(String msg) {
            showMsg(msg);
        }

        @Override
        protected void doFinish() {
            // Reloading here, and not in doSuccess, re-reads the list from the server after
            // failures as well as successes.
            loadAddresses();
        }
    };

    @Override
    public void onItemClick(View v, ShopAddressBean address) {
        // The caller receives the chosen bean as the ShopAddressBean extra of the result Intent,
        // together with RESULT_OK.
        Intent data = new Intent();
        data.putExtra("ShopAddressBean", address);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSetDefaultClick(View v, ShopAddressBean address) {
        // These change posts are not stored in cancelable; changeCallback handles their replies.
        x.http().post(ApiUrls.getInstance().setDefaultAddressUrl(user.getId(), address.getId()), changeCallback);
    }

    @Override
    public void onDelClick(View v, ShopAddressBean address) {
        x.http().post(ApiUrls.getInstance().deleteAddressUrl(user.getId(), address.getId()), changeCallback);
    }

    /**
     * 地址文字为 "收货人,地址", 分两栏编辑后再用逗号拼回
     */
    @Override
    public void onEditClick(View v, final ShopAddressBean address) {
        // A null or empty address becomes an empty string, so the split below still works.
        String text = BaseUtils.isEmpty(address.getAddress()) ? "" : address.getAddress();
        // For example, Li,No. 5 Road splits into the name Li and the address No. 5 Road. Text
        // without a comma gives one part, so the name field starts empty and the whole text goes
        // into the address field. When there are more commas, only the first two parts are shown.
        String[] parts = text.split(",");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText nameEdit = addEdit(form, "收货人", parts.length >= 2 ? parts[0] : "");
        final EditText addressEdit = addEdit(form, "收货地址", parts.length >= 2 ? parts[1] : text);
        final EditText mobileEdit = addEdit(form, "手机号", address.getMobile());
        // The phone input type only changes the keyboard; the value is checked only for being
        // empty.
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(this)
                .setTitle("编辑地址")
                .setView(form)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 逗号是分隔符, 输入中的逗号换成全角
                        String name = nameEdit.getText().toString().trim().replace(',', '，');
                        // The address gets the same comma replacement as the name, so it cannot
                        // add a second separator.
                        String place = addressEdit.getText().toString().trim().replace(',', '，');
                        String mobile = mobileEdit.getText().toString().trim();
                        // The positive button has already dismissed the dialog when this returns,
                        // so the typed values are dropped and no request is sent.
                        if (BaseUtils.isEmpty(name) || BaseUtils.isEmpty(place) || BaseUtils.isEmpty(mobile)) {
                            showMsg("请填写完整的收货信息");
                            return;
                        }
                        // Joining with one ASCII comma restores the format that the split above
                        // reads. The name Li and the place No. 5 Road are sent as Li,No. 5 Road.
                        x.http().post(ApiUrls.getInstance().saveAddressUrl(user.getId(), address.getId(), name + "," + place, mobile), changeCallback);
                    }
                })
                .show();
    }

    /**
     * Builds a field with a hint and initial text and appends it to the vertical form. The call
     * order sets the order of the fields in the dialog.
     */
    private EditText addEdit(LinearLayout form, String hint, String text) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setText(text);
        form.addView(edit);
        return edit;
    }
}
