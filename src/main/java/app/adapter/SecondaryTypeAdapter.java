/*
 * Shows shop type names in a RecyclerView with one highlighted row at selectedPosition. A tap only
 * reports its position and type to SecondaryTypeListener; the highlight moves when the caller
 * calls setSelectedPosition. setShopTypes swaps the list and moves the highlight back to the first
 * row.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.ShopTypeBean;

import wx.cust.android.R;

public class SecondaryTypeAdapter extends RecyclerView.Adapter
    <SecondaryTypeAdapter.SecondaryViewHolder> {

    private Context context;
    private List<ShopTypeBean> shopTypes;
    /**
     * Index into shopTypes; 0 highlights the first row, and a value outside the list highlights
     * none.
     */
    private int selectedPosition = 0;
    private SecondaryTypeListener listener;

    public SecondaryTypeAdapter (Context context) {
        this.context = context;
        this.shopTypes = new ArrayList<>();
    }

    public void setShopTypes (List<ShopTypeBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        this.shopTypes = list;
        // Reset so an index from the old list doesn't highlight an unrelated row in the new one.
        this.selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setSelectedPosition (int position) {
        this.selectedPosition = position;
        // A full redraw rebinds both the previously and the newly highlighted rows.
        notifyDataSetChanged();
    }

    @Override
    public SecondaryViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return new SecondaryViewHolder(
            LayoutInflater.from(this.context).inflate(
            R.layout.item_secondary, parent, false));
    }

    @Override
    public void onBindViewHolder (SecondaryViewHolder holder, final int position) {
        // Styling is applied before the null check, so a null entry still gets the selected or
        // unselected look.
        if (this.selectedPosition == position) {
            holder.label.setBackgroundResource(R.drawable.color_secondary);
            holder.label.setTextColor(
                ContextCompat.getColor(this.context, R.color.material_blue));
        } else {
            holder.label.setBackgroundResource(R.drawable.color_secondarys);
            holder.label.setTextColor(
                ContextCompat.getColor(this.context, R.color.white));
        }

        final ShopTypeBean shopType = this.shopTypes.get(position);
        if (shopType != null) {
            holder.label.setText(shopType.getResourcesTypeName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    // Called without a null check, so setListener must run before rows can be
                    // tapped; position is the one captured at bind time.
                    listener.onSelected(position, shopType);
                }
            });
        }

    }

    @Override
    public int getItemCount () {
        return this.shopTypes.size();
    }

    public void setListener (SecondaryTypeListener listener) {
        this.listener = listener;
    }

    class SecondaryViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        public SecondaryViewHolder (View view) {
            super(view);
            label = view.findViewById(R.id.tv_secondary);
        }

    }

    public interface SecondaryTypeListener {
        void onSelected (int position, ShopTypeBean shopType);
    }

}
