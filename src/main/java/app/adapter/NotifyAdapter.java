/*
 * Presents two lists as one: positions from 0 to notices.size()-1 come from notices, and the rest
 * come from infos, shifted by notices.size(). getNotifyItem does this mapping for both getItem and
 * getView. Each row shows a type label and a title, and the label falls back to a fixed text for
 * items without a type.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

/**
 * 通知公告列表: 先是通知 (setList / setNotifyList), 后是小区资讯 (setCommunityNotifyList);
 * 每个 set 方法换掉自己那一部分, null 为空。
 */
public class NotifyAdapter extends BaseAdapter {
    private Context context;
    private List<NotifyInfoBean> notices = new ArrayList<>();
    private List<NotifyInfoBean> infos = new ArrayList<>();

    public NotifyAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<NotifyInfoBean> notices) {
        // Both lists are kept by reference, and each setter replaces only its own part.
        this.notices = notices == null ? new ArrayList<NotifyInfoBean>() : notices;
        notifyDataSetChanged();
    }

    public void setNotifyList(List<NotifyInfoBean> notices) {
        // Same effect as setList.
        setList(notices);
    }

    public void setCommunityNotifyList(List<NotifyInfoBean> infos) {
        this.infos = infos == null ? new ArrayList<NotifyInfoBean>() : infos;
        notifyDataSetChanged();
    }

    /**
     * 越界时返回 null。
     */
    public NotifyInfoBean getNotifyItem(int position) {
        // Checked against the combined count, so the infos index below can never go negative or
        // past its end.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        // Example with 3 notices and 2 infos: position 2 gives notices.get(2), and position 4
        // gives infos.get(4 - 3), i.e. infos.get(1).
        return position < notices.size() ? notices.get(position) : infos.get(position - notices.size());
    }

    @Override
    public int getCount() {
        return notices.size() + infos.size();
    }

    @Override
    public Object getItem(int position) {
        return getNotifyItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifyHolder holder;
        if (convertView == null) {
            holder = new NotifyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notify, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (NotifyHolder) convertView.getTag();
        }
        // The list view asks only for positions below getCount, so this lookup finds a bean here.
        NotifyInfoBean notice = getNotifyItem(position);
        // 类型为空的是小区资讯 (点击时也按小区资讯打开)
        holder.type.setText(BaseUtils.isEmpty(notice.getNoticeType()) ? "小区资讯" : notice.getNoticeType());
        holder.title.setText(notice.getTitle());
        return convertView;
    }

    static final class NotifyHolder {
        @ViewInject(R.id.tv_notice_type)
        TextView type;
        @ViewInject(R.id.tv_notice_title)
        TextView title;
    }
}
