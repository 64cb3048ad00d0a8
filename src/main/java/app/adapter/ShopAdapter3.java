/*
 * Fills a ListView with shop pictures from ShopBean items, reusing item_index_goods rows through a
 * ShopViewHolder that xUtils fills. Each row loads the shop image through Picasso, falling back to
 * the default picture when the shop has none. setShops replaces the list, appendShops adds at the
 * end and prependShops inserts at the front, each followed by a redraw. Rows past the furthest
 * position already shown animate in once.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

public class ShopAdapter3 extends BaseAdapter {
    private Context context;
    private List<ShopBean> shops;
    /**
     * Rows 0 to 2 never animate; after that each new furthest position animates once, and list
     * changes do not reset this.
     */
    private int lastPosition = 2;


    @Override
    public Object getItem(int position) {
        return getShop(position);
    }

    public ShopAdapter3(final Context context) {
        this.context = context;
        shops = new ArrayList<>();
    }

    public ShopAdapter3(final Context context, final List<ShopBean> shops) {
        this.context = context;
        this.shops = shops;
    }

    @Override
    public int getCount() {
        return shops == null ? 0 : shops.size();
    }

    public ShopBean getShop(final int position) {
        // Null only when the list field is null; an out-of-range index throws as List.get does.
        return shops == null ? null : shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row shares id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder;

        if (convertView == null) {
            holder = new ShopViewHolder();
            // 使用xUtils注解完成ViewHolder设置
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_goods, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }

        ShopBean shop = shops.get(position);
        // A null entry skips the image load, so the view keeps whatever the recycled row last
        // showed.
        if (shop != null) {
            // 使用picasso加载网络图片
            if (!BaseUtils.isEmpty(shop.getImg())) {
                Picasso.with(context)
                        .load(shop.getImg())
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.ic_default_adimage)
                        .resize(160, 120)
                        .into(holder.image);
            } else {
                // A reused row drops the picture of the shop it showed before.
                Picasso.with(context).load(R.mipmap.ic_default_adimage).resize(160, 120).into(holder.image);
            }
        }

        if (position > lastPosition) {
            // 如果滚动的数据大于屏幕中显示的数据则加载动画并显示
            convertView.startAnimation(AnimationUtils.loadAnimation(context,
                    position > lastPosition ? R.anim.up_from_bottom
                            : R.anim.down_from_top));
            lastPosition = position;
        }

        return convertView;
    }

    public void setShops(final List<ShopBean> shops) {
        this.shops = shops == null ? new ArrayList<ShopBean>() : shops;
        notifyDataSetChanged();
    }

    public void appendShops(final List<ShopBean> shops) {
        // Adds to the current list object in place; null adds nothing but still triggers a redraw.
        this.shops.addAll(shops == null ? new ArrayList<ShopBean>() : shops);
        notifyDataSetChanged();
    }

    public void prependShops(final List<ShopBean> shops) {
        // Inserts the whole batch at index 0 in its own order, e.g. [c,d] before [a,b] gives
        // [c,d,a,b].
        this.shops.addAll(0, shops == null ? new ArrayList<ShopBean>() : shops);
        notifyDataSetChanged();
    }

    static final class ShopViewHolder {
        @ViewInject(R.id.iv_image)
        ImageView image;
    }
}
