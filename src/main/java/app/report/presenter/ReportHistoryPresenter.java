/*
 * Presenter contract for report history: by house and report type it loads pages, refreshes,
 * appends more, shows entries and opens an entry's detail.
 */
package app.report.presenter;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;

public interface ReportHistoryPresenter {
    void init();

    void selectHouse(BindCommunityBean houseName);
    void loadPage(int reportType);
    void refresh();
    void loadMore();
    void showHistory(List<ReportHistoryBean> histories);
    void openHistoryDetail(ReportHistoryBean history);
    void clearHistory();
}
