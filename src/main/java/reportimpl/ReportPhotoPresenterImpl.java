/*
 * Fills a report detail screen from the ReportHistoryBean in the incoming Intent and handles its
 * actions. onIntentResult has to run first, because it sets report and the image paths that urge,
 * submitDetail and onImageClick read. Until then, urge and submitDetail show the login notice and
 * image taps are ignored. The radio buttons mirror the stored Audits text, and setRatable switches
 * the comment field and submit button together, both on load and after onRatingSubmitted.
 */
package reportimpl;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PhotoAdapter;
import app.report.presenter.ReportPhotoPresenter;
import app.report.view.ReportDetailView;

import tw.solvetro.android.bean.ReportHistoryBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

/**
 * One report's detail. The report comes as the Serializable extra "ReportHistoryBean". A finished
 * report that is not rated yet can be rated once; an unfinished one can be urged.
 */
public class ReportPhotoPresenterImpl implements ReportPhotoPresenter {
    private ReportDetailView view;
    private UserModel userModel;
    private ReportHistoryBean report;
    /**
     * Holds the trimmed image paths in their original order; onImageClick indexes into it by
     * position.
     */
    private List<String> paths = new ArrayList<>();

    public ReportPhotoPresenterImpl(ReportDetailView view) {
        this.view = view;
        userModel = new UserModelImpl();
    }

    @Override
    public void onIntentResult(Intent data) {
        report = data == null ? null : (ReportHistoryBean) data.getSerializableExtra("ReportHistoryBean");
        // A null Intent or a missing extra ends in dataErr and leaves the rest of the screen
        // unfilled.
        if (report == null) {
            view.dataErr("数据错误");
            return;
        }
        view.setReportDate(report.getReportDate());
        view.setReportType(report.getTypeName());
        view.setReportState(report);
        view.setReportContent(report.getContent());
        view.setLLIndoorControlVisible(report.isIndoor() ? View.VISIBLE : View.GONE);
        view.setLLRoomSignVisible(BaseUtils.isEmpty(report.getRoomSign()) ? View.GONE : View.VISIBLE);
        view.setReportRoomSign(report.getRoomSign());
        if (!BaseUtils.isEmpty(report.getImg())) {
            // Img is a comma-separated list, so for example "a.jpg, ,b.jpg" gives [a.jpg, b.jpg]:
            // each part is trimmed and blank parts are dropped.
            for (String path : report.getImg().split(",")) {
                if (!path.trim().isEmpty()) {
                    paths.add(path.trim());
                }
            }
        }
        // The image row is hidden when no path survives, and the RecyclerView is built only when
        // there is something to show.
        view.setLlReportImageVisible(paths.isEmpty() ? View.GONE : View.VISIBLE);
        if (!paths.isEmpty()) {
            view.initRecyclerView(paths);
        }
        String audits = report.getAudits();
        // At most one button ends up checked; an Audits text other than these three leaves all of
        // them unchecked.
        view.setGreatRadioButtonSelect("非常满意".equals(audits));
        view.setGoodRadioButtonSelect("很满意".equals(audits));
        view.setBadRadioButtonSelect("不满意".equals(audits));
        view.setReportcomments(report.getMemo());
        // Only the exact State text "已完结" counts as finished; any other value keeps the urge row
        // visible.
        boolean finished = "已完结".equals(report.getState());
        // 已完结且未评价的报事才能评价；未完结的可以催单
        setRatable(finished && BaseUtils.isEmpty(audits));
        view.setLLToastVisible(finished ? View.GONE : View.VISIBLE);
    }

    /** 催单 */
    @Override
    public void urge() {
        UserBean user = userModel.getUser();
        // A missing report and a missing user share one branch, so both show the login notice.
        if (report == null || user == null) {
            view.showMsg("请先登录");
        } else {
            view.urgentProcess(report.getId(), user.getId());
        }
    }

    @Override
    public void onImageClick(PhotoAdapter.ImageViewHolder holder, int position) {
        // Out-of-range positions, for example -1, are ignored rather than indexing paths.
        if (position >= 0 && position < paths.size()) {
            view.toImageView(paths.get(position));
        }
    }

    /** The rating was stored: the form becomes read-only. */
    @Override
    public void onRatingSubmitted(String reply) {
        view.showMsg("评价成功");
        setRatable(false);
    }

    /** satisfaction is "非常满意", "很满意" or "不满意"; comments is the free text. */
    @Override
    public void submitDetail(String satisfaction, String comments) {
        UserBean user = userModel.getUser();
        if (report == null || user == null) {
            view.showMsg("请先登录");
        } else {
            // Note the argument order: comments comes before satisfaction in view.submit.
            view.submit(report.getId(), user.getId(), comments, satisfaction);
        }
    }

    /**
     * The comment field and the submit button always change together, so the form is either fully
     * editable or read-only.
     */
    private void setRatable(boolean ratable) {
        view.setEnableReportcomments(ratable);
        view.setSubmitVisible(ratable ? View.VISIBLE : View.GONE);
    }
}
