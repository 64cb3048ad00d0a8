/*
 * Screen contract that a public report presenter drives: house and public subject lists, the
 * mobile field, the photo grid and picker, navigation to history and image preview, and the
 * uploads.
 */
package app.report.view;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.PublicReportSubject;

public interface PublicReportView {
    void getAlertDialog();
    void setTitle(String title);
    void setCurrHouseName(String houseName);
    void showMsg(String msg);
    void initMobile(String phone);

    void setSubjectList(List<PublicReportSubject> subjectList);
    void initPublicSubjectView();
    void toReportHistory();
    void initPublicSubject(String subjectName);

    void initRecyclerView(List<String> data);
    void uploadImage(String imageUrl,List<String> resultAppendFileName);
    /**
     * Unlike the indoor view, the flow value is passed here as a String, not an int.
     */
    void uploadContent(String serviceType,String name,String roomSign,String remark,String reportMobile,String savePath,String flow);

    void toImageView(String imageUrl);
    void startDrag(RecyclerView.ViewHolder holder);

    void showHouseList(List<BindCommunityBean> houseList);


    void setImageList(List<String> imageList);

    void toSelectImage(ArrayList<String> imageList);




}
