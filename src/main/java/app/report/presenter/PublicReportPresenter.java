/*
 * Presenter contract for reporting a problem in a public area, parallel to the indoor one. It
 * loads public subjects and selects them either as objects or by id. It picks the house and
 * handles the photo list and picked images. It submits with a mobile and a replacement address.
 */
package app.report.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import app.adapter.PhotoAdapter;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.PublicReportSubject;

public interface PublicReportPresenter {
    void init();

    void showPublicSubjects(List<PublicReportSubject> subjects);
    void submitPublicReport(String mobile,String replaceAddress);

    void bindImageHolder(RecyclerView.ViewHolder holder,int position);

    void startDrag(RecyclerView.ViewHolder holder);

    void selectPublicSubject(PublicReportSubject subject);

    void onIntentResult(Intent data);

    void onImageClick(PhotoAdapter.ImageViewHolder holder,int position);

    void selectHouse(BindCommunityBean house);

    void loadSubjects();

    void onHouseSelected(String houseName);
    void selectSubjectById(String replaceSubjectId);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
