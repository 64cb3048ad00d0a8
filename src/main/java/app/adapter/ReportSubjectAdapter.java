/*
 * Shows report subjects as checkboxes in a RecyclerView and keeps a multi-selection in
 * selectedSubjects. Each toggle adds or removes the bound subject and passes the whole selection
 * to SubjectCheckListener. setSubjects replaces only the shown list, so earlier selections stay
 * and are still shown checked for beans that compare equal in the new list.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.ReportSubjectBean;

import wx.cust.android.R;

public class ReportSubjectAdapter extends RecyclerView.Adapter
    <ReportSubjectAdapter.SubjectViewHolder> {

    private Context context;
    /**
     * Called without a null check on every toggle, so the constructor needs a non-null listener.
     */
    private final SubjectCheckListener listener;
    private List<ReportSubjectBean> subjects = new ArrayList<>();

    /**
     * The listener receives this same list each time, so a reference it keeps sees later changes;
     * contains and remove go by the bean's equals.
     */
    private List<ReportSubjectBean> selectedSubjects = new ArrayList<>();

    public interface SubjectCheckListener {
        void onCheckSubjectChanged (List<ReportSubjectBean> subjects);
    }

    public ReportSubjectAdapter (
        Context context, SubjectCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Null becomes an empty list so getItemCount returns 0 instead of throwing.
     */
    public void setSubjects (List<ReportSubjectBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        this.subjects = list;
        notifyDataSetChanged();
    }

    @Override
    public SubjectViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return new SubjectViewHolder(
            LayoutInflater.from(this.context).inflate(
            R.layout.item_recycler_subject, parent, false));
    }

    @Override
    public void onBindViewHolder (SubjectViewHolder holder, int position) {
        final ReportSubjectBean subject = this.subjects.get(position);
        // The row's old listener is dropped first, so restoring the check state from
        // selectedSubjects does not change the selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedSubjects.contains(subject));
        holder.checkBox.setText(subject.getTypeName());
        holder.checkBox.setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (
                CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedSubjects.add(subject);
                } else {
                    if (selectedSubjects != null && selectedSubjects.size() > 0) {
                        selectedSubjects.remove(subject);
                    }
                }
                // Fires on both check and uncheck, each time with the full current selection.
                listener.onCheckSubjectChanged(selectedSubjects);
            }
        });
    }

    @Override
    public int getItemCount () {
        return this.subjects.size();
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatCheckBox checkBox;

        public SubjectViewHolder (View view) {
            super(view);
            checkBox = view.findViewById(R.id.cb_subject);
        }
    }

}
