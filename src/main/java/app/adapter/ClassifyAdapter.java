/*
 * Shows a column of shop type names with one row marked as selected by index. setSelected stores
 * the index and redraws. getView paints the matching row with the highlight background and red
 * text, and every other row gets white and black. setTypes replaces the types as a whole.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopTypeBean;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

public class ClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<ShopTypeBean> types;
    /**
     * Index of the highlighted row. It starts at the first row, and an index with no matching row
     * leaves all rows unhighlighted.
     */
    private int selected = 0;

    public ClassifyAdapter(Context context) {
        this.context = context;
        types = new ArrayList<>();
    }

    /**
     * Null is replaced by an empty list so getCount stays valid.
     */
    public void setTypes(List<ShopTypeBean> types) {
        if (types == null) {
            types = new ArrayList<>();
        }
        this.types = types;
        notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ClassifyHolder {
        @ViewInject(R.id.classify)
        private TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifyHolder holder;
        if (convertView == null) {
            holder = new ClassifyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClassifyHolder) convertView.getTag();
        }

        // Both branches set both colors because a recycled row may still carry the other state's
        // colors.
        if (selected == position) {
            Log.e("sss", position + "ss");
            holder.label.setBackgroundColor(ContextCompat.getColor(context, R.color.mainBg));
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            Log.e("sss", position + "xx");
            holder.label.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        ShopTypeBean shopType = types.get(position);
        // A null entry keeps whatever text the recycled view held.
        if (shopType != null) {
            // An empty type name is shown as blank text.
            holder.label.setText(BaseUtils.isEmpty(shopType.getResourcesTypeName()) ? "" : shopType.getResourcesTypeName());
        }
        return convertView;
    }
}
