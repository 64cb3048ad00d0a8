/*
 * Feeds a ListView of Celllist rows grouped by the first character of each row's sort letters, and
 * implements SectionIndexer so a fast-scroll index can jump to a group. getView asks
 * getSectionForPosition for the row's group key and getPositionForSection for that group's first
 * row, and shows a header only when the two agree. Rows slide in with an animation the first time
 * the list scrolls past the furthest row animated so far, which lastAnimated tracks. setCells
 * swaps the whole list and refreshes the view.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.view.Celllist;

import wx.cust.android.R;

public class CellAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<Celllist> cells;
    /**
     * Highest position that has already animated. Starting at 2 means the first three rows never
     * animate, and a row animates only when it lies beyond every row animated before, so scrolling
     * back up plays nothing.
     */
    private int lastAnimated = 2;
    /**
     * Header switch; while false, every section label stays hidden.
     */
    private boolean showSection = true;

    @Override
    public Object getItem(int position) {
        return getCell(position);
    }

    public CellAdapter(Context context) {
        this.context = context;
        this.cells = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged. A
     * null list gives a count of zero.
     */
    public CellAdapter(Context context,List<Celllist> cells) {
        this.context = context;
        this.cells = cells;
    }

    @Override
    public int getCount() {
        return cells == null ? 0 : cells.size();
    }

    /**
     * Returns null instead of throwing for a null list or an index outside 0..size-1, and getItem
     * passes that through.
     */
    public Celllist getCell(int position) {
        Celllist cell = null;
        if (cells != null) {
            Log.e("cell",cells.size()+"集合长度");
            if (position>= 0 && position < cells.size()) {
                Log.e("cell",cells.get(position).getBean().toString());
                cell = cells.get(position);

            }
        }
        return cell;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static final class CellHolder {
        @ViewInject(R.id.tv_catagory)
        TextView sectionLabel;
        @ViewInject(R.id.tv_city_name)
        TextView nameLabel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder holder;
        if (convertView == null) {
            holder = new CellHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_cell, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CellHolder) convertView.getTag();
        }

        // The section header is shown only on the first item of each letter group
        Celllist cell = cells.get(position);
        int section = getSectionForPosition(position);
        // Example: sort letters A, A, B give B the key 66 at position 2. The scan finds position 2
        // first, so that row shows the B header while position 1 hides its label.
        if (position == getPositionForSection(section) && showSection) {
            holder.sectionLabel.setVisibility(View.VISIBLE);
            holder.sectionLabel.setText(cell.getSortLetters());
        } else {
            holder.sectionLabel.setVisibility(View.GONE);
        }
        holder.nameLabel.setText(cells.get(position).getName());
        holder.nameLabel.setTextColor(ContextCompat.getColor(context, R.color.black));

        // lastAnimated then moves to this position, so a row plays the animation only when it sets
        // a new maximum.
        if (position > lastAnimated) {
            convertView.startAnimation(AnimationUtils.loadAnimation(context, position > lastAnimated ? R.anim.up_from_bottom : R.anim.down_from_top));
            lastAnimated = position;
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan from the top, so the list must be sorted by sort letters for the first match
        // to be the start of its group. Each call costs one pass over the list.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = cells.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        // No row starts with that character.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        Celllist cell =  cells.get(position);
        if(cell==null){
            Log.e("getSectionForPosition","position:" + position+"==null");
        }
        else{
            Log.e("SortLetters",cell.getName());
        }
        Log.e("SortLetters",cells.get(position).getSortLetters());

        // The key is the char code of the first sort letter, so sort letters must be non-null and
        // non-empty or this throws.
        return cells.get(position).getSortLetters().charAt(0);
    }

    public void setCells(List<Celllist> cells) {
        // Null becomes an empty list so later size and get calls on it succeed.
        this.cells = cells == null ? new ArrayList<Celllist>() : cells;
        notifyDataSetChanged();
    }
}
