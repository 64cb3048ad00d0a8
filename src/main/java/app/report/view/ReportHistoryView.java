/*
 * Screen contract for the report history list. It styles the indoor and public tabs and chooses a
 * house. It requests indoor or public pages and either replaces or appends rows. It also toggles
 * load-more and opens a detail screen.
 */
package app.report.view;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;

public interface ReportHistoryView {
    void initListView();
    void initMaterialRefresh();
    void setTvIndoorBackground(int resId);
    void setTvIndoorTextColor(int resId);
    void setTvPublicBackground(int resId);
    void setTvPublicTextColor(int resId);
    void showHouseList(List<BindCommunityBean> houseList);
    void setCurrHouseName(String houseName);
    /**
     * The caller supplies page and pageSize, so page counting lives outside the view.
     */
    void getIndoorReportHistoryInfo(String commId,String custId,int page,int pageSize);
    void getPublicReportHistoryInfo(String commid,String roomSign,String custId,int page, int pageSize);
    void setReportHistoryList(List<ReportHistoryBean> reportHistoryList);
    void beginRefresh();
    void addReportHistoryList(List<ReportHistoryBean> reportHistoryList);
    void enableLoadMore(boolean isEnable);
    void toReportHistoryDetail(ReportHistoryBean reportHistoryInfo);
    void showMsg(String msg);
}
