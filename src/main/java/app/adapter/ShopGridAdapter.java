/*
 * Backs a RecyclerView grid of shop products: each cell loads the product's first image with
 * Picasso and shows the product name. A tap reports the product to the listener given to the
 * constructor. setShops copies the incoming list without null entries, so every position points to
 * a real bean.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

/**
 * 商城首页的商品格子: 图片 (多张时取第一张) 和名称, 点击回调该商品。
 */
public class ShopGridAdapter extends RecyclerView.Adapter<ShopGridAdapter.GridHolder> {
    private Context context;
    private OnShopClickListener listener;
    private List<ShopBean> shops = new ArrayList<>();

    public ShopGridAdapter(Context context, OnShopClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * null 为空; 列表中的 null 项不显示。
     */
    public void setShops(List<ShopBean> shops) {
        // A new list is built on each call, so later changes to the caller's list do not reach the
        // adapter.
        this.shops = new ArrayList<>();
        if (shops != null) {
            for (ShopBean shop : shops) {
                if (shop != null) {
                    this.shops.add(shop);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(GridHolder holder, int position) {
        final ShopBean shop = shops.get(position);
        // Img may hold several comma-separated URLs. Example: "a.jpg,b.jpg" gives "a.jpg", while
        // ",b.jpg" gives "" and falls through to the default image.
        String image = BaseUtils.isEmpty(shop.getImg()) ? "" : shop.getImg().split(",")[0];
        if (BaseUtils.isEmpty(image)) {
            // With no URL, the bundled default image is loaded, which also replaces whatever
            // picture a recycled cell last showed.
            Picasso.with(context).load(R.mipmap.ic_default_adimage).into(holder.image);
        } else {
            // The default image shows while loading and again if the download fails.
            Picasso.with(context).load(image).placeholder(R.mipmap.ic_default_adimage).error(R.mipmap.ic_default_adimage).into(holder.image);
        }
        holder.title.setText(shop.getResourcesName());
        // Rebound on every bind, so a recycled cell reports its current product.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShopClick(shop);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    static class GridHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView image;
        final AppCompatTextView title;

        GridHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder rather than on every bind.
            image = itemView.findViewById(R.id.iv_img);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnShopClickListener {
        void onShopClick(ShopBean goods);
    }
}
