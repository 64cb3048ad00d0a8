/*
 * Lists prestore entries in a RecyclerView, with each row showing a cost item name, an end date
 * and an amount with a unit suffix. setPrestores replaces the list and addPrestores appends to it,
 * and both refresh the whole view. PrestoreListAdapter builds one of these on each bind to show
 * its list inside a nested RecyclerView.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.Prestore;

import wx.cust.android.R;

public class PrestoreAdapter extends RecyclerView.Adapter<PrestoreAdapter.PrestoreHolder> {
    private Context context;
    private List<Prestore> prestores;

    public PrestoreAdapter(Context context) {
        this.context = context;
        prestores = new ArrayList<>();
    }

    public void setPrestores(List<Prestore> prestores) {
        if (prestores == null) {
            prestores = new ArrayList<>();
        }
        this.prestores = prestores;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, which may be the caller's list from setPrestores. Null
     * adds nothing.
     */
    public void addPrestores(List<Prestore> prestores) {
        if (prestores == null) {
            prestores = new ArrayList<>();
        }
        this.prestores.addAll(prestores);
        notifyDataSetChanged();
    }

    @Override
    public PrestoreHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.e("查看", "!0");
        // Inflating against the parent without attaching lets the RecyclerView apply layout params
        // and add the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_curren, viewGroup, false);
        return new PrestoreHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Deferring to the base class keeps a single view type for every row.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(PrestoreHolder prestoreHolder, int i) {
        Prestore prestore = prestores.get(i);
        // A null entry shows fixed column-heading labels in place of data, so a null element can
        // act as a header row.
        if (prestore != null) {
            prestoreHolder.cost.setText(prestore.getCostName());
            prestoreHolder.date.setText(prestore.getEndDate());
            prestoreHolder.amount.setText(prestore.getAmount() + "元");
        } else {
            prestoreHolder.cost.setText("费项");
            prestoreHolder.date.setText("期间");
            prestoreHolder.amount.setText("金额");
        }
    }

    @Override
    public int getItemCount() {
        Log.e("查看", prestores.size()+"");

        return prestores.size();
    }

    /**
     * Holds the three text views, looked up once when the row is created.
     */
    public class PrestoreHolder extends RecyclerView.ViewHolder{
        private final TextView cost;
        private final TextView date;
        private final TextView amount;

        public PrestoreHolder(View itemView) {
            super(itemView);
            cost= itemView.findViewById(R.id.tv_custname);
            date= itemView.findViewById(R.id.tv_data);
            amount= itemView.findViewById(R.id.tv_sum);
        }
    }
}
