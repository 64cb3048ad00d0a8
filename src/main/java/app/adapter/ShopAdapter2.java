/*
 * Shows shops in a RecyclerView as cards with a thumbnail, name, optional coupon text and net
 * price, and reports taps to an OnShopClickListener. setShops replaces the list and addShops
 * appends to it for paging; both refresh everything. onBindViewHolder loads the first image
 * through Picasso, formats the price as sale minus discount, and attaches a click handler carrying
 * the row's position and shop. Call setListener before any row can be tapped, because the handler
 * calls the listener without a null check.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

public class ShopAdapter2 extends RecyclerView.Adapter<ShopAdapter2.ShopHolder> {
    private Context context;
    private List<ShopBean> shops;
    /**
     * Receives row taps; set through setListener.
     */
    private OnShopClickListener listener;

    public ShopAdapter2(Context context) {
        this.context = context;
        shops = new ArrayList<>();
    }

    public void setShops(List<ShopBean> shops) {
        if (shops == null) {
            shops = new ArrayList<>();
        }
        this.shops = shops;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object; null adds nothing.
     */
    public void addShops(List<ShopBean> shops) {
        if (shops == null) {
            shops = new ArrayList<>();
        }
        this.shops.addAll(shops);
        notifyDataSetChanged();
    }

    @Override
    public ShopHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycler_shop, viewGroup,false);
        return new ShopHolder(v);
    }

    @Override
    public void onBindViewHolder(ShopHolder shopHolder, int position) {
        final ShopBean shop = shops.get(position);
        // A null shop leaves the recycled row showing its previous shop, click handler included.
        if(shop!=null){
            // Only the first of the comma-separated images is shown
            String images=shop.getImg();
            String image=null;
            if (BaseUtils.isEmpty(images)) {
                image="";
            }else{
                // Example: "a.jpg,b.jpg" yields "a.jpg". A string with no comma is used whole.
                image = images.split(",")[0];
            }
            if (!BaseUtils.isEmpty(image)) {
                // Both branches resize to 160 by 120 pixels, and a failed load falls back to the
                // default image.
                Picasso.with(context).load(image).resize(160,120).error(R.mipmap.ic_default_adimage).into(shopHolder.image);
            }else{
                Picasso.with(context).load(R.mipmap.ic_default_adimage).resize(160,120).into(shopHolder.image);
            }
            shopHolder.title.setText(shop.getResourcesName());
            // Only the exact string "是" sets the coupon text; any other value clears a reused row's.
            if (!BaseUtils.isEmpty(shop.getIsSupportCoupon())&&shop.getIsSupportCoupon().equals("是")) {
                shopHolder.coupon.setText("支持优惠券抵扣 ￥"+shop.getMaximumCouponMoney());
            }else{
                shopHolder.coupon.setText("");
            }
            // Example: a sale price of 30 and a discount of 5.5 give ￥24.50. The format uses the
            // default locale, so the decimal separator can differ.
            shopHolder.amount.setText("￥"+String.format("%.2f",shop.getResourcesSalePrice()-shop.getResourcesDisCountPrice()));
            // A new listener is set on every bind so a reused row reports its current shop. The
            // position is the one captured at bind time and goes stale if items move without a
            // rebind.
            shopHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShopClick(position,shop);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    public void setListener(OnShopClickListener listener) {
        this.listener = listener;
    }

    class ShopHolder extends RecyclerView.ViewHolder{
        public final AppCompatImageView image;
        public final AppCompatTextView title;
        public final AppCompatTextView amount;
        public final LinearLayoutCompat root;
        public final TextView coupon;
        public ShopHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ll_view);
            image = itemView.findViewById(R.id.iv_img);
            title = itemView.findViewById(R.id.tv_title);
            amount = itemView.findViewById(R.id.tv_amount);
            coupon= itemView.findViewById(R.id.tv_coupon);
        }
    }

    /**
     * Callback type for setListener; it receives the adapter position and the bound shop.
     */
    public interface OnShopClickListener{
        void onShopClick(int position, ShopBean shop);
    }
}
