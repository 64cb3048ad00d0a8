/*
 * Wraps the whole prestore list in a single RecyclerView row that hosts a nested RecyclerView
 * driven by a PrestoreAdapter. setPrestores stores the list and refreshes. Each bind builds a
 * fresh inner adapter and linear layout manager around the stored list.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.Prestore;

import wx.cust.android.R;

public class PrestoreListAdapter extends RecyclerView.Adapter<PrestoreListAdapter.PrestoreListHolder> {
    private Context context;
    /**
     * Null until setPrestores is called. A bind before then hands null to the inner adapter, which
     * turns it into an empty list.
     */
    private List<Prestore> prestores;

    public PrestoreListAdapter(Context context) {
        this.context = context;
    }

    public void setPrestores(List<Prestore> prestores) {
        if (prestores == null) {
            prestores = new ArrayList<>();
        }
        this.prestores = prestores;
        notifyDataSetChanged();
    }


    @Override
    public PrestoreListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PrestoreListHolder(LayoutInflater.from(context).inflate(R.layout.item_curren_one,viewGroup,false));
    }

    // The single row hosts a nested list with all prestore entries
    @Override
    public void onBindViewHolder(PrestoreListHolder prestoreListHolder, int i) {
        // A new inner adapter on each bind means the nested list always reflects the current
        // field, at the cost of rebuilding all its rows.
        PrestoreAdapter adapter = new PrestoreAdapter(context);
        prestoreListHolder.recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter.setPrestores(prestores);
        prestoreListHolder.recycler.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // Always one row, even with no data, so the nested list is always present.
        return 1;
    }


    public class PrestoreListHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recycler;

        public PrestoreListHolder(View itemView) {
            super(itemView);
            recycler= itemView.findViewById(R.id.rv_myview);
        }
    }
}
