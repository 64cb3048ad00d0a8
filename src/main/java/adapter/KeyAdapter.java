/*
 * Backs a list of door keys in which each row shows the lock name and memo. The row's share button
 * hands that row's key to the listener given to the constructor. Rows are recycled through a
 * holder that xUtils injects and that is stored in the view's tag.
 */
package adapter;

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

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;

import wx.cust.android.R;

/**
 * 门禁钥匙列表: 每行一把钥匙 (门锁名和备注) 和一个分享按钮。
 */
public class KeyAdapter extends BaseAdapter {
    private Context context;
    private OnShareClickListener listener;
    private List<ZdylOpenDoorKeyBean> keys = new ArrayList<>();

    public KeyAdapter(Context context, OnShareClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * null 表示没有钥匙。
     */
    public void setData(List<ZdylOpenDoorKeyBean> keys) {
        // Kept by reference, not copied; getCount and getView read this same list.
        this.keys = keys == null ? new ArrayList<ZdylOpenDoorKeyBean>() : keys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check here, so a position outside 0..getCount()-1 throws from List.get.
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyHolder holder;
        if (convertView == null) {
            holder = new KeyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_door_key, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (KeyHolder) convertView.getTag();
        }
        // Final so the click listener below can capture the bean for this bind.
        final ZdylOpenDoorKeyBean key = keys.get(position);
        holder.name.setText(key.getLockName());
        holder.memo.setText(key.getMemo());
        // A new listener is attached on every bind, so a recycled row's button always reports the
        // key bound last, not the one it was first inflated for.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the tap does nothing.
                if (listener != null) {
                    listener.onShareClick(key);
                }
            }
        });
        return convertView;
    }

    static final class KeyHolder {
        @ViewInject(R.id.tv_lock_name)
        TextView name;
        @ViewInject(R.id.tv_memo)
        TextView memo;
        @ViewInject(R.id.btn_share)
        TextView share;
    }

    /**
     * 点分享时回调这一行的钥匙。
     */
    public interface OnShareClickListener {
        void onShareClick(ZdylOpenDoorKeyBean bean);
    }
}
