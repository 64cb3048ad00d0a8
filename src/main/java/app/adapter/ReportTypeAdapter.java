/*
 * Lists KeyValueBean report types in a RecyclerView, showing each value beside one fixed icon. A
 * tap on the row container hands the bound type to TypeClickListener; setTypes replaces the list
 * and redraws.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;

import wx.cust.android.R;

public class ReportTypeAdapter extends RecyclerView.Adapter
    <ReportTypeAdapter.TypeViewHolder> {

    private final TypeClickListener listener;

    private Context context;
    private List<KeyValueBean> types = new ArrayList<>();
    private List<KeyValueBean> cache = new ArrayList<>();

    public interface TypeClickListener {
        void onClick (KeyValueBean type);
    }

    public ReportTypeAdapter (Context context, TypeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Null becomes an empty list so getItemCount returns 0 instead of throwing.
     */
    public void setTypes (List<KeyValueBean> types) {
        if (types == null) {
            types = new ArrayList<>();
        }
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public TypeViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return new TypeViewHolder(
            LayoutInflater.from(this.context).inflate(
                R.layout.item_recycler_type, parent, false));
    }

    @Override
    public void onBindViewHolder (TypeViewHolder holder, int position) {
        final KeyValueBean type = this.types.get(position);
        // Shows the value; the key is reached only through the bean passed on click.
        holder.typeName.setText(type.getValue());
        // Every row gets the same icon whatever its type.
        holder.icon.setImageResource(R.mipmap.report_subject_sjx);
        // Set on every bind so a recycled holder reports the type now bound; taps are ignored when
        // the listener is null.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (listener != null) {
                    listener.onClick(type);
                }
            }
        });
    }

    @Override
    public int getItemCount () {
        return this.types.size();
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout container;
        public final AppCompatImageView icon;
        public final AppCompatTextView typeName;

        public TypeViewHolder (View view) {
            super(view);
            // The row's clicks are wired to this container in onBindViewHolder.
            container = view.findViewById(R.id.rl_view);
            icon = view.findViewById(R.id.iv_image);
            typeName = view.findViewById(R.id.tv_typename);
        }

    }

}
