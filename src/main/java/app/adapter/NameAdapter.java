/*
 * Shows a list of name chips in a RecyclerView, with one of them highlighted. bindName gives the
 * highlighted chip the bg_lease_type background and white text and clears the others. While
 * selectedName is empty, the first chip is the highlighted one. Clicking a row stores its name,
 * rebinds all rows and then reports the name to OnNameSelectedListener; setNames swaps the data
 * and clears the selection.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

public class NameAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Called from the click handler with no null check, so callers must pass a real listener.
     */
    private final OnNameSelectedListener listener;
    private List<String> names = new ArrayList<>();
    /**
     * Empty means no choice yet. Selection is by text, so duplicate names all highlight together.
     */
    private String selectedName = "";

    public NameAdapter(Context context, OnNameSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setNames(List<String> names) {
        this.names = names == null ? new ArrayList<String>() : names;
        // Reset so the first entry of the new list is highlighted.
        selectedName = "";
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNameViewHolder(parent, viewType);
    }

    public NameViewHolder createNameViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycler_name, parent, false);
        return new NameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindName((NameViewHolder) holder, position);
    }

    public void bindName(final NameViewHolder holder, int position) {
        String name = names.get(position);
        holder.name.setText(name);
        // Every branch sets both background and colour, so a recycled view never keeps the
        // previous row's look.
        if (BaseUtils.isEmpty(selectedName)) {
            if (position == 0) {
                holder.name.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_lease_type));
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.name.setBackgroundDrawable(null);
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.mySubTitle));
            }
        } else {
            if (selectedName.equals(name)) {
                holder.name.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_lease_type));
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.name.setBackgroundDrawable(null);
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.mySubTitle));
            }
        }
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Non-static so its click handler can read the adapter's names and write selectedName.
     */
    public class NameViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView name;

        public NameViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the position at click time rather than bind time, so it stays right
                    // after the list changes.
                    String name = names.get(getAdapterPosition());
                    selectedName = name;
                    // Rebinds every row so the old highlight is cleared and the new one drawn
                    // before the listener runs.
                    NameAdapter.this.notifyItemRangeChanged(0, names.size());
                    listener.onNameSelected(name);
                }
            });
        }
    }

    public interface OnNameSelectedListener {
        void onNameSelected(String name);
    }
}
