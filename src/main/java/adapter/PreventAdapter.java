/*
 * Backs a RecyclerView of zones, with one text line per zone made of its name and state. Tapping a
 * row hands the tapped view and that row's bean to the listener. The listener is optional and can
 * be set or replaced at any time through setOnItemClickListener.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.PreventBean;

import wx.cust.android.R;

/**
 * 布防撤防的防区列表, 每行显示防区名和状态; 点一行回调该行的数据。
 */
public class PreventAdapter extends RecyclerView.Adapter<PreventAdapter.PreventHolder> {
    private Context context;
    private List<PreventBean> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PreventAdapter(Context context) {
        this.context = context;
    }

    /**
     * null 为空。
     */
    public void setData(List<PreventBean> items) {
        // The list is stored by reference; getItemCount and onBindViewHolder read it directly.
        this.items = items == null ? new ArrayList<PreventBean>() : items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PreventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreventHolder(LayoutInflater.from(context).inflate(R.layout.item_prevent, parent, false));
    }

    @Override
    public void onBindViewHolder(PreventHolder holder, int position) {
        final PreventBean bean = items.get(position);
        // Name and state are joined by two spaces, e.g. "A" and "B" give "A  B"; a null part
        // prints as "null" through string concatenation.
        holder.name.setText(bean.getName() + "  " + bean.getState());
        // Rebound on every bind, and the field is read at tap time, so a listener set after rows
        // are shown still receives their taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PreventHolder extends RecyclerView.ViewHolder {
        final TextView name;

        PreventHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once per holder, so binds skip the search.
            name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, PreventBean bean);
    }
}
