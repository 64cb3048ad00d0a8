/*
 * Lists Deploy items as text with a checkbox that reflects each item's decide flag. setItems
 * replaces the list and refreshes. Rows are recycled through a holder whose views are found once
 * with findViewById on first inflation.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.Deploy;

import wx.cust.android.R;

public class DeployAdapter extends BaseAdapter {
    private Context context;
    private List<Deploy> items;

    public DeployAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setItems(List<Deploy> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the two row views so recycled rows skip the lookups.
     */
    class DeployHolder {
        TextView content;
        CheckBox checkBox;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DeployHolder holder;
        if (view == null) {
            holder = new DeployHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_deploy, null);
            holder.checkBox = view.findViewById(R.id.cb_decode);
            holder.content = view.findViewById(R.id.substance);
            view.setTag(holder);
        } else {
            holder = (DeployHolder) view.getTag();
        }
        // The box is checked only when decide is exactly 1. Any other value unchecks it, which
        // also clears a recycled row's old state. The checkbox only displays the flag; nothing
        // here writes it back to the item.
        holder.checkBox.setChecked(items.get(i).getDecide() == 1);
        holder.content.setText(items.get(i).getContent());
        return view;
    }
}
