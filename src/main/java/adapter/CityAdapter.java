/*
 * Feeds a ListView of cities ordered by their sort letters, and shows the letter header only on
 * the first row of each letter group. A row's section is the upper-cased first character of its
 * sort letters, or '#' when it has none. getView decides whether to show the header by mapping the
 * row to its section and then back to that section's first row. Rows are recycled through a holder
 * that xUtils fills and that is kept in the view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.view.CitySortModel;

import wx.cust.android.R;

/**
 * 城市列表, 每个首字母的第一行上显示该字母。点击由列表的 OnItemClickListener 处理。
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<CitySortModel> cities = new ArrayList<>();

    public CityAdapter(Context context) {
        this.context = context;
    }

    /**
     * null 表示清空列表。
     */
    public void setCities(List<CitySortModel> cities) {
        // The caller's list is kept by reference, not copied, so later changes to it show up after
        // the next notifyDataSetChanged.
        this.cities = cities == null ? new ArrayList<CitySortModel>() : cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    /**
     * 越界时返回 null。
     */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < cities.size() ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityHolder holder;
        // Only a fresh view is inflated and injected; a recycled view brings its holder back
        // through the tag, so the annotated fields are looked up once per view.
        if (convertView == null) {
            holder = new CityHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_city, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        CitySortModel city = cities.get(position);
        // The row starts its group only if it is the first row with its section. Example with
        // letters A, B, B: row 2 maps to 'B', the first 'B' row is 1, so the header is hidden.
        // Each call scans from the top, so the cost grows with the list length.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.category.setVisibility(View.VISIBLE);
            holder.category.setText(city.getSortLetters());
        } else {
            // Set on every bind because a recycled view may still show the header from an earlier
            // row; GONE also removes the header's space.
            holder.category.setVisibility(View.GONE);
        }
        holder.name.setText(city.getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 首字母 (大写) 为 section 的第一行, 没有则为 -1。
     */
    @Override
    public int getPositionForSection(int section) {
        // Returns the first matching row, so rows sharing a section must sit next to each other
        // for the header logic to hold.
        for (int i = 0; i < cities.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letters = cities.get(position).getSortLetters();
        // The char is returned as an int, and upper-casing puts 'b' and 'B' in the same group. A
        // null or empty value gives the '#' section.
        return letters == null || letters.isEmpty() ? '#' : Character.toUpperCase(letters.charAt(0));
    }

    static final class CityHolder {
        @ViewInject(R.id.tv_city_name)
        TextView name;
        @ViewInject(R.id.tv_catagory)
        TextView category;
    }
}
