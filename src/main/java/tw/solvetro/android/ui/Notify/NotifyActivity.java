/*
 * Lists every notice of the community chosen on this device and opens a tapped notice in the web
 * view. onCreate sets up the adapter and click listener, then reads the community from
 * CommunityModelImpl. The request is sent only when a community exists. The JSON array it returns
 * is parsed with Gson into NotifyInfoBean items and given to the adapter. openNotice turns an item
 * into a URL and relies on the community field that onCreate set.
 */
package tw.solvetro.android.ui.Notify;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiUrls;
import app.adapter.NotifyAdapter;
import callback.HttpCallback;
import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

/**
 * 通知列表: 所选小区的全部公告; 点击打开公告页 (地址与首页相同).
 */
@ContentView(R.layout.activity_notify)
public class NotifyActivity extends BaseActivity {
    @ViewInject(R.id.lv_notify)
    private ListView notifyList;
    private NotifyAdapter notifyAdapter;
    /**
     * Set in onCreate before the request. It is non-null whenever list items exist, because the
     * adapter is filled only by that request.
     */
    private CommunityBean community;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitlePresenter titleBar = new TitlePresenterImpl(this);
        titleBar.setStyle(1);
        titleBar.showBack(true);
        titleBar.showTitle(true, "通知");
        notifyAdapter = new NotifyAdapter(this);
        notifyList.setAdapter(notifyAdapter);
        notifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openNotice(notifyAdapter.getNotifyItem(position));
            }
        });
        community = new CommunityModelImpl().getCommunity();
        if (community == null) {
            showMsg("请先选择小区!");
            return;
        }
        // The request handle is stored in the inherited cancelable field.
        cancelable = x.http().get(ApiUrls.getInstance().getMoreNotifyListUrl(community.getId(), 1), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                notifyAdapter.setList(new Gson().<List<NotifyInfoBean>>fromJson(result,
                        new TypeToken<List<NotifyInfoBean>>(){}.getType()));
            }

            @Override
            protected void doFailure(String msg) {
                showMsg(msg);
            }
        });
    }

    // 同 IndexPresenterImpl.onNoticeItemClick
    private void openNotice(NotifyInfoBean notice) {
        // getNotifyItem may give null for a position; that case only shows a message.
        if (notice == null) {
            showMsg("数据错误!");
            return;
        }
        String base = getString(R.string.SERVICE_WEB_URL);
        String url;
        // There are three cases. With no notice type, the community info detail page opens with
        // both ids. With a type but no content URL, the notice view opens by id, so id 42 gives
        // the base plus Notice/NoticeView/42. Otherwise the item's own content URL is used
        // unchanged.
        if (BaseUtils.isEmpty(notice.getNoticeType())) {
            url = base + "CommunityInfo/CommunityInfoDetail?CommunityId=" + community.getId() + "&InfoId=" + notice.getInfoID();
        } else if (BaseUtils.isEmpty(notice.getContentURL())) {
            url = base + "Notice/NoticeView/" + notice.getInfoID();
        } else {
            url = notice.getContentURL();
        }
        MyWebViewActivity.open(this, url);
    }

    @Event(R.id.iv_back)
    private void onBack(View view) {
        finish();
    }
}
