/*
 * Lists coupon usage records, each with a business name and the amount offset. setRecords replaces
 * the list and addRecords appends to it, which suits loading further pages. Both refresh the view.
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

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.EmployBean;

import wx.cust.android.R;

public class CouponUseAdapter extends BaseAdapter {
    private Context context;
    private List<EmployBean> records;

    public CouponUseAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    public void setRecords(List<EmployBean> records) {
        if (records == null) {
            records = new ArrayList<>();
        }
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, so the list last passed to setRecords is changed in
     * place. Null adds nothing.
     */
    public void addRecords(List<EmployBean> records) {
        if (records == null) {
            records = new ArrayList<>();
        }
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * xUtils view injection binds these fields from the annotated ids when a row is first
     * inflated.
     */
    class CouponUseHolder {
        @ViewInject(R.id.tv_source)
        private TextView source;
        @ViewInject(R.id.tv_name)
        private TextView name;
        @ViewInject(R.id.tv_sum)
        private TextView sum;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CouponUseHolder holder;
        if (view == null) {
            holder = new CouponUseHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_couponuse, null);
            x.view().inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (CouponUseHolder) view.getTag();
        }
        EmployBean record = records.get(i);
        // A null record leaves the recycled row's earlier values in place.
        if (record != null) {
            holder.name.setText(record.getBussName());
            holder.sum.setText(record.getOffsetMoney());
        }
        return view;
    }
}
