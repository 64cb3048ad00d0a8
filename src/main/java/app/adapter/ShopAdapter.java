/*
 * Backs a ListView of ShopBean items. getView reuses or inflates an item_shop row with an
 * xUtils-filled holder, then shows the name, the sale price minus the discount, a label for the
 * type code and the first image via Picasso, and slides in rows beyond the furthest one animated
 * so far. setShops replaces the list, addShops appends and prependShops inserts at the front, each
 * followed by a redraw.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

public class ShopAdapter extends BaseAdapter {

    private Context context;
    private List<ShopBean> shops;

    /**
     * Highest position animated so far; starting at 2 means the first three rows never animate,
     * and since it only grows, scrolling back up or loading a new list does not animate rows
     * again.
     */
    private int lastAnimatedPosition = 2;

    public ShopAdapter (Context context) {
        this.context = context;
        this.shops = new ArrayList<>();
    }

    public ShopAdapter (Context context, List<ShopBean> shops) {
        this.context = context;
        this.shops = shops;
    }

    @Override
    public int getCount() {
        return this.shops == null ? 0 : this.shops.size();
    }

    public ShopBean getShop (int position) {
        return this.shops == null ? null : this.shops.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getShop(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder = null;
        if (convertView == null) {
            holder = new ShopViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_shop, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }

        ShopBean shop = this.shops.get(position);
        if (shop != null) {
            holder.title.setText(shop.getResourcesName());
            // Sale 100.0 and discount 15.5 give "84.50"; the default locale decides the decimal
            // separator.
            holder.amount.setText(
                String.format(
                    "%.2f", shop.getResourcesSalePrice() - shop.getResourcesDisCountPrice()));

            // A missing code reads as "null"; codes other than these three clear the text.
            switch (String.valueOf(shop.getTypename())) {
                case "101":
                    holder.shopType.setText("品牌店");
                    break;
                case "102":
                    holder.shopType.setText("生活馆");
                    break;
                case "103":
                    holder.shopType.setText("便利圈");
                    break;
                default:
                    holder.shopType.setText("");
                    break;
            }

            // "a.jpg,b.jpg" loads a.jpg. An empty value gives a one-element array holding null, so
            // images[0] always exists.
            String[] images = BaseUtils.isEmpty(shop.getImg()) ?
                new String[]{null}:shop.getImg().split(",");
            // Each image is scaled to 400 by 300 pixels before it is shown.
            Picasso.with(this.context)
                .load(images[0])
                .resize(400, 300)
                .into(holder.image);
        }
        if (position > lastAnimatedPosition) {
            convertView.startAnimation(AnimationUtils.loadAnimation(
                context, position > lastAnimatedPosition ?
                    R.anim.up_from_bottom : R.anim.down_from_top));
            lastAnimatedPosition = position;
        }
        return convertView;
    }

    public void setShops (List<ShopBean> shops) {
        if (shops == null) {
            shops = new ArrayList<>();
        }
        this.shops = shops;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the held list itself, so a list passed to setShops or the constructor is changed
     * too.
     */
    public void addShops (List<ShopBean> shops) {
        if (shops == null) {
            shops = new ArrayList<>();
        }
        this.shops.addAll(shops);
        this.notifyDataSetChanged();
    }

    public void prependShops (List<ShopBean> shops) {
        if (shops == null) {
            shops = new ArrayList<>();
        }
        // Index 0 puts the new shops above the existing ones, keeping their given order.
        this.shops.addAll(0, shops);
        this.notifyDataSetChanged();
    }

    static final class ShopViewHolder {

        @ViewInject(R.id.iv_img)
        private AppCompatImageView image;
        @ViewInject(R.id.tv_title)
        private AppCompatTextView title;
        @ViewInject(R.id.tv_amount)
        private AppCompatTextView amount;
        @ViewInject(R.id.tv_shop_type)
        private AppCompatTextView shopType;

    }

}
