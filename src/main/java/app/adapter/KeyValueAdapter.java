/*
 * Feeds a Spinner with KeyValueBean items and shows each item's value text both in the closed
 * spinner and in its drop-down. Both row layouts are platform layouts whose root is a single
 * TextView, which is why bindText can cast the row view directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;

/**
 * 下拉框的选项, 显示每项的 Value; getItem 返回 KeyValueBean。
 */
public class KeyValueAdapter extends BaseAdapter {
    private Context context;
    private List<KeyValueBean> list = new ArrayList<>();

    public KeyValueAdapter(Context context) {
        this.context = context;
    }

    /**
     * null 为空。
     */
    public void setList(List<KeyValueBean> list) {
        // Kept by reference; count, items and row text all read this list.
        this.list = list == null ? new ArrayList<KeyValueBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses the compact platform item layout.
        return bindText(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the platform drop-down layout, which has its own padding.
        return bindText(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View bindText(int layout, int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when there is no view to recycle; otherwise only the text is
        // replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getValue());
        return convertView;
    }
}
