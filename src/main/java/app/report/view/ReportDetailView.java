/*
 * Screen contract for one report's detail. It fills in the content, type, date, room, state and
 * amount, and toggles sections on and off. It selects one of three rating buttons and enables the
 * comments field. It sends a rating or an urge request using the report id and token.
 */
package app.report.view;

import java.util.List;

import tw.solvetro.android.bean.ReportHistoryBean;

public interface ReportDetailView {


    void setReportContent(String reportContent);
    void setReportType(String typeName);
    void setReportDate(String reportDate);
    void setReportRoomSign(String roomSign);
    void setReportState(ReportHistoryBean history);
    void toImageView(String imageUrl);
    void dataErr(String errMsg);
    void submit(String reportId,String token,String remark,String audits);
    /**
     * The visibility arguments here take Android's View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    void setLLIndoorControlVisible(int visibility);
    void setLLRoomSignVisible(int visibility);
    void setLlReportImageVisible(int visibility);
    void initRecyclerView(List<String> imageList);
    void setGoodRadioButtonSelect(boolean isSelect);
    void setGreatRadioButtonSelect(boolean isSelect);
    void setBadRadioButtonSelect(boolean isSelect);
    void setLLToastVisible(int visibility);
    void setSubmitVisible(int visibility);
    void setReportAmount(float amount);
    void setReportcomments(String reportMemo);
    void setEnableReportcomments(boolean isEnable);
    void showMsg(String msg);
    void urgentProcess(String reportId,String token);
}
