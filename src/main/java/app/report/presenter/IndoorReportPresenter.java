/*
 * Presenter contract for reporting an indoor issue. It loads and offers report subjects, picks the
 * house and room, and manages the photo list through RecyclerView holders with drag and image
 * picking. It submits the report text with a contact mobile and an address. onIntentResult and
 * onActivityResult receive results coming back from other screens.
 */
package app.report.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import app.adapter.PhotoAdapter;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportSubjectBean;

public interface IndoorReportPresenter {
    void init();
    void setSubjectChoices(List< ReportSubjectBean> subjectList);
    void showSubjects(List<ReportSubjectBean> subjects);
    void submitReport(String reportContent,String mobile,String reportAddress);
    void bindImageHolder(RecyclerView.ViewHolder holder,int position);
    void startDrag(RecyclerView.ViewHolder holder);
    void selectSubject(String subjectId);
    void onIntentResult(Intent data);
    void onImageClick(PhotoAdapter.ImageViewHolder holder,int position);
    void selectHouse(BindCommunityBean house);
    void loadSubjects();
    void onRoomSelected(String roomSign);
    void onActivityResult(int requestCode,int resultCode,Intent data);
}
