/*
 * Shows the arming and disarming screen, titled 布防撤防. The PreventPresenter is created with this
 * activity as its PreventView, and it calls initRecyclerView and initPreventAsk. The request built
 * from uid and numbers fills the adapter from a JSON array on success, and shows the error text as
 * a toast on failure. Item taps are forwarded to the presenter, which can open the dialog layout
 * through showDialog.
 */
package tw.solvetro.android.ui.Index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;

import adapter.PreventAdapter;

import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;

import presenter.PreventPresenter;
import presenterimpl.PreventPresenterImpl;
import views.PreventView;

import callback.HttpCallback;
import api.ApiUrls;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.PreventBean;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

@ContentView(R.layout.activity_preven)
public class PreventActivity extends BaseActivity implements PreventView {
    private TitlePresenter titleBar;
    @ViewInject(R.id.pre_recycleview)
    private RecyclerView recyclerView;
    private PreventPresenter preventPresenter;
    private PreventAdapter preventAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPresenters();

    }

    private void initPresenters() {
        // The title bar is set up before the list presenter, so the title and back button exist
        // before any data loads.
        titleBar = new TitlePresenterImpl(this);
        titleBar.setStyle(1);
        titleBar.showBack(true);
        titleBar.showTitle(true, "布防撤防");
        preventPresenter = new PreventPresenterImpl(this);
        preventPresenter.init();
    }

    @Override
    public void initRecyclerView() {
        preventAdapter = new PreventAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(preventAdapter);
        preventAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * This is a field initialiser, so the listener already exists when initRecyclerView attaches
     * it.
     */
    PreventAdapter.OnItemClickListener itemClickListener = new PreventAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, PreventBean bean) {
            preventPresenter.onItemClick(bean);
        }
    };

    /**
     * Only the back icon is bound through xUtils. Tapping it closes the screen.
     */
    @Event(value = {R.id.iv_back})
    private void click(View view){

        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initPreventAsk(String uid, String numbers) {
        Log.d("paremeter",uid+" : "+numbers);
        // The handle goes into the inherited cancelable field. infoCallback is a field
        // initialiser, so it already exists when this is called.
        cancelable = x.http().get(ApiUrls.getInstance().preventInfoUrl(uid,numbers), infoCallback);
    }

    HttpCallback<String> infoCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The reply's items are listed.
            preventAdapter.setData(new Gson().<List<PreventBean>>fromJson(result, new TypeToken<List<PreventBean>>(){}.getType()));
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // The failure text from the callback is shown to the user unchanged.
            showMsg(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
        }
    };

    @Override
    public void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The view is inflated with a null parent, so the layout_* attributes on its root are not
        // applied.
        View view=LayoutInflater.from(PreventActivity.this).inflate(R.layout.dialog_prevent,null);
        builder.setView(view);
        builder.create().show();

    }
}
