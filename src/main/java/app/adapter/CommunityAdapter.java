/*
 * Backs a ListView for choosing a community, reusing the city item layout. Rows are recycled with
 * a CommunityViewHolder whose views xUtils fills from the @ViewInject ids. Each row then shows the
 * community name and is highlighted: row 0 while nothing is selected, afterwards the row equal to
 * selectedCommunity. A tap records the selection, informs OnCommunitySelectedListener and redraws.
 * Rows past the furthest position seen so far slide in with an animation, and setCommunities
 * replaces the data and resets the selection.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.CommunityBean;

import wx.cust.android.R;

/**
 * Choose Community Adapter
 */
public class CommunityAdapter extends BaseAdapter {
    private Context context;
    private OnCommunitySelectedListener listener;
    private List<CommunityBean> communities;
    private CommunityBean selectedCommunity = null;
    /**
     * Highest position animated so far. Starting at 2 means rows 0 to 2 never animate. It only
     * grows, and setCommunities does not reset it, so scrolling back up never animates: after
     * reaching row 9, row 8 shows without animation.
     */
    private int lastPosition = 2;

    @Override
    public Object getItem(int position) {
        return getCommunity(position);
    }

    public CommunityAdapter(final Context context, OnCommunitySelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.communities = new ArrayList<>();
    }

    public CommunityAdapter(final Context context, OnCommunitySelectedListener listener, final List<CommunityBean> communities) {
        this.context = context;
        this.listener = listener;
        this.communities = communities;
    }

    @Override
    public int getCount() {
        return communities == null ? 0 : communities.size();
    }

    public CommunityBean getCommunity(int position) {
        // Null only when the list field itself is null; an index outside the list throws as
        // List.get does.
        return communities == null ? null : communities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityViewHolder holder;

        if (convertView == null) {
            // 使用xUtils注解完成ViewHolder设置
            holder = new CommunityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_city, null);
            // Fills the holder's @ViewInject fields once per inflated row; recycled rows take the
            // holder from the tag instead.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommunityViewHolder) convertView.getTag();
        }

        final CommunityBean community = communities.get(position);
        // A null entry skips the text update, so the reused view keeps its earlier text; the
        // colouring below still runs for it.
        if (community != null) {
            holder.category.setVisibility(View.GONE);
            holder.name.setText(community.getCommName());
        }

        // 当前按高亮显示
        if (selectedCommunity == null) {
            if (position == 0) {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.main_selected_color));
            } else {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            if (selectedCommunity.equals(community)) {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.main_selected_color));
            } else {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored even without a listener, but the list is refreshed only when one is set.
                selectedCommunity = community;
                if (listener != null) {
                    listener.onCommunitySelected(community);
                    notifyDataSetChanged();
                }
            }
        });

        if (position > lastPosition) {
            // 如果滚动的数据大于屏幕中显示的数据则加载动画并显示
            convertView.startAnimation(AnimationUtils.loadAnimation(context,
                    position > lastPosition ? R.anim.up_from_bottom
                            : R.anim.down_from_top));
            // Raised so this and every earlier position stay unanimated from now on.
            lastPosition = position;
        }

        return convertView;
    }

    public void setCommunities(final List<CommunityBean> communities) {
        // Null becomes an empty list, so getCount and getView keep working without a list.
        this.communities = communities == null ? new ArrayList<CommunityBean>() : communities;
        this.selectedCommunity = null;
        notifyDataSetChanged();
    }

    /**
     * 该方式能够减少xUtils去执行findViewById()方法的次数,可以提高ListView效率
     */
    static final class CommunityViewHolder {
        // 使用xUtils注解完成ViewHolder设置
        @ViewInject(R.id.tv_city_name)
        TextView name;
        @ViewInject(R.id.tv_catagory)
        TextView category;
    }

    /**
     * 定义选择社区回调
     */
    public interface OnCommunitySelectedListener {
        void onCommunitySelected(CommunityBean community);
    }
}
