/*
 * Screen contract that an indoor report presenter drives: house and subject lists, the mobile and
 * time fields, the photo grid and picker, and navigation to history and image preview.
 */
package app.report.view;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportSubjectBean;

public interface IndoorReportView {
    void getAlertDialog();
    void setTitle(String title);
    void setCurrHouseName(String houseName);
    void showMsg(String msg);
    void setEtMobile(String phone);
    void setSubjectList(List<ReportSubjectBean> subjectList);
    void initRecyclerSubjectView();
    void toReportHistory();
    void initRecyclerSubjectData(String subjectName, String subjectId);
    void uploadImage(String imageUrl,List<String> resultAppendFileName);
    /**
     * Uploading is split in two: uploadImage takes the image list, and uploadContent takes the
     * report fields as separate strings plus an int serviceFlow.
     */
    void uploadContent(String roomName,String roomSign,String content,String type,String ddl,String approver,String mobile,int serviceFlow,String savePath);

    void toImageView(String imageUrl);
    void initRecyclerView(List<String> data);
    void startDrag(RecyclerView.ViewHolder holder);
    void initEtTime();

    void showHouseList(List<BindCommunityBean> houseList);


    void setImageList(List<String> imageList);

    void toSelectImage(ArrayList<String> imageList);
}
