/*
 * Shows one submitted report's details in a read-only form, lets the user rate it or urge it, and
 * shows its photos in a grid. The ReportPhotoPresenter created in onCreate reads the launching
 * Intent and then fills the screen through the ReportDetailView setters here, choosing which
 * sections are visible and what they hold. Button taps go back to the presenter, which calls
 * submit or urgentProcess to post to the server. The rating reply returns to the presenter through
 * requestCallback, while the urge reply is shown as a toast. Both requests open a progress dialog
 * that their doFinish callbacks remove.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import android.support.v7.widget.helper.ItemTouchHelper;

import app.adapter.DividerItemDecoration;
import app.adapter.PhotoAdapter;
import app.report.presenter.ReportPhotoPresenter;
import app.report.view.ReportDetailView;

import callback.HttpCallback;
import title.TitlePresenter;
import titleimpl.TitlePresenterImpl;
import api.ApiUrls;

import touch.ItemClickListener;
import touch.ItemTouchCallback;
import app.helper.ItemTouchHelperCallback;

import reportimpl.ReportPhotoPresenterImpl;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ReportHistoryBean;
import tw.solvetro.android.ui.Helper.PictureViewActivity;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

import wx.cust.android.R;

@ContentView(R.layout.layout_report_history_detail)
public class ReportHistoryDetailActivity
		extends BaseActivity
		implements PhotoAdapter.OnImageActionListener, ItemTouchHelperCallback,ReportDetailView {

	@ViewInject(R.id.tv_report_date)
	private AppCompatTextView reportDateView;
	@ViewInject(R.id.tv_report_type)
	private AppCompatTextView reportTypeView;
	@ViewInject(R.id.ll_indoor_control)
	private LinearLayoutCompat indoorControlLayout;
	@ViewInject(R.id.ll_roomsign)
	private LinearLayoutCompat roomSignLayout;
	@ViewInject(R.id.tv_report_roomsign)
	private AppCompatTextView roomSignView;
	@ViewInject(R.id.tv_report_content)
	private AppCompatTextView contentView;
	@ViewInject(R.id.tv_report_state)
	private AppCompatTextView stateView;
	@ViewInject(R.id.ll_toast)
	private LinearLayoutCompat toastLayout;
	@ViewInject(R.id.ll_submit)
	private LinearLayoutCompat submitLayout;
	@ViewInject(R.id.et_report_comments)
	private AppCompatEditText commentsEditText;
	@ViewInject(R.id.rb_great)
	private AppCompatRadioButton greatRadioButton;
	@ViewInject(R.id.rb_good)
	private AppCompatRadioButton goodRadioButton;
	@ViewInject(R.id.rb_bad)
	private AppCompatRadioButton badRadioButton;

	@ViewInject(R.id.rv_image)
	private RecyclerView imageRecyclerView;
	/**
	 * Created only in initRecyclerView, so it stays null until the presenter asks for the image
	 * grid.
	 */
	private PhotoAdapter imageAdapter;
	@ViewInject(R.id.ll_report_image)
	private LinearLayoutCompat reportImageLayout;
	private ItemTouchHelper dragHelper;
	private TitlePresenter toolbarHelper;
	/**
	 * Set in initPresenters; the click handler, requestCallback and onImageClick all dereference
	 * it, so they depend on onCreate having run first.
	 */
	private ReportPhotoPresenter presenter;
	/**
	 * Used only by submit(). On success, the server reply is handed to presenter.onRatingSubmitted,
	 * not shown directly.
	 */
	HttpCallback<String> requestCallback = new HttpCallback<String>() {

		@Override
		protected void doSuccess(String result) {
			super.doSuccess(result);
			presenter.onRatingSubmitted(result);
		}

		@Override
		protected void doFailure(String errStr) {
			super.doFailure(errStr);
			showMsg(errStr);
		}

		@Override
		protected void doFinish() {
			super.doFinish();
			// Gets the dialog helper without a context to remove the dialog that submit opened
			// with this activity.
			ProgressDialogUtils.getInstance(null).destroy();
		}
	};
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPresenters();
	}

	/**
	 * The toolbar is set up first, and onIntentResult is called last because the presenter may
	 * then call back into any of the view setters below.
	 */
	private void initPresenters() {
		toolbarHelper = new TitlePresenterImpl(this);
		toolbarHelper.setStyle(1);
		toolbarHelper.showBack(true);
		toolbarHelper.showTitle(true, getString(R.string.online_report_history));

		presenter = new ReportPhotoPresenterImpl(this);
		// The presenter gets the launching Intent and drives the screen from it; it may call
		// dataErr, which shows the message and closes this activity.
		presenter.onIntentResult(getIntent());
	}

	/**
	 * xUtils binds these three view ids to click; an id not listed here never reaches the switch.
	 */
	@Event(value = {
			R.id.iv_back,
			R.id.btn_submit,
			R.id.btn_report_toast
	})
	private void click(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_submit:
				// The label comes from the first checked button in the order great, then good; any
				// other case sends the third label. For example, with no button checked at all,
				// "不满意" is sent.
				presenter.submitDetail(
						greatRadioButton.isChecked() ? "非常满意"
								: goodRadioButton.isChecked() ? "很满意" : "不满意",
						commentsEditText.getText().toString());
				break;
			case R.id.btn_report_toast:
				presenter.urge();
				break;
		}
	}

	@Override
	public void dataErr(String msg) {
		showMsg(msg);
		finish();
	}

	@Override
	public void setReportDate(String strReportDate) {
		reportDateView.setText(strReportDate);
	}

	@Override
	public void setReportType(String strReportType) {
		reportTypeView.setText(strReportType);
	}

	@Override
	public void setLLRoomSignVisible(int visible) {
		roomSignLayout.setVisibility(visible);
	}

	@Override
	public void setReportRoomSign(String roomSign) {
		roomSignView.setText(roomSign);
	}

	@Override
	public void setReportContent(String content) {
		contentView.setText(content);
	}

	@Override
	public void setReportState(ReportHistoryBean data) {
		// The progress line is rendered only for a non-null bean with a non-empty dispatch state.
		// Otherwise the progress line is cleared.
		if (data != null && !BaseUtils.isEmpty(data.getDispTypeState())) {

			// The first if/else-if pair runs, and then two separate ifs run whose setText replaces
			// any earlier text, so the last match wins. For example, state "已完结" with dispatch
			// state "未分派" first gets the fully blue line, and the final if then replaces it with
			// the one-step line.
			if (data.getState().equals("已完结")) {       //已完结
				SpannableStringBuilder style = new SpannableStringBuilder("已受理 -> 已派单 -> 已处理");
				// The span covers the whole string, so all three steps are blue.
				style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.material_blue)), 0, "已受理 -> 已派单 -> 已处理".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				stateView.setText(style);

			} else if ("".equals(data.getDispTypeState()) || "null".equals(data.getDispTypeState()) && data.getState().equals("未完结")) {           //已受理
				SpannableStringBuilder style = new SpannableStringBuilder("已受理 -> 未派单 -> 未处理");
				// Three characters plus " ->" take indices 0 to 5, so the span 0..6 colours "已受理
				// ->" and leaves the remaining steps in the default colour.
				style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.material_blue)), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				stateView.setText(style);
			}
			if (data.getDispTypeState().equals("已分派") && !data.getState().equals("已完结")) {           //已派单
				SpannableStringBuilder style = new SpannableStringBuilder("已受理 -> 已派单 -> 未处理");
				// 7 characters for "已受理 -> " plus "已派单" make 10, and " ->" reaches 13, so the
				// first two steps and their arrows are blue.
				style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.material_blue)), 0, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				stateView.setText(style);
			}

			if (data.getDispTypeState().equals("未分派")) {           //已受理

				SpannableStringBuilder style = new SpannableStringBuilder("已受理 -> 未派单 -> 未处理");
				style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.material_blue)), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				stateView.setText(style);
			}
		} else {
			stateView.setText("");
		}
	}

	@Override
	public void setReportAmount(float amount) {

	}

	@Override
	public void setLLIndoorControlVisible(int visibility) {
		indoorControlLayout.setVisibility(visibility);
	}

	@Override
	public void setReportcomments(String content) {
		commentsEditText.setText(content);
	}

	@Override
	public void setGreatRadioButtonSelect(boolean checked) {
		greatRadioButton.setChecked(checked);
	}

	@Override
	public void setGoodRadioButtonSelect(boolean checked) {
		goodRadioButton.setChecked(checked);
	}

	@Override
	public void setBadRadioButtonSelect(boolean checked) {
		badRadioButton.setChecked(checked);
	}

	@Override
	public void setEnableReportcomments(boolean enable) {
		commentsEditText.setEnabled(enable);
	}

	@Override
	public void setSubmitVisible(int visible) {
		submitLayout.setVisibility(visible);
	}

	@Override
	public void setLLToastVisible(int visible) {
		toastLayout.setVisibility(visible);
	}
	@Override
	public void showMsg(String msg) {
		ToastUtils.ToastShow(this, msg);
	}

	@Override
	public void submit(String reportId, String token, String remark, String audits) {
		// The dialog is shown before the post and is removed in requestCallback.doFinish; the
		// handle is kept in the inherited cancelable field.
		ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));

		cancelable = x.http().post(ApiUrls.getInstance()
						.submitReport(reportId,
								token,
								remark,
								audits),
				requestCallback);

	}
	//初始化Recycler图片列表
	@Override
	public void initRecyclerView(List<String> paths) {
		// A three-column grid.
		imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		imageAdapter = new PhotoAdapter(this,
				this,
				this);
		// Add and delete tiles are turned off so the grid only displays the report's photos; this
		// activity is still passed in as the adapter's listener and callback.
		imageAdapter.setShowAdd(false);
		imageAdapter.setShowDelete(false);

		imageRecyclerView.setHasFixedSize(true);
		imageRecyclerView.setAdapter(imageAdapter);
		imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
		imageRecyclerView.setNestedScrollingEnabled(false);
		imageRecyclerView.addItemDecoration(new DividerItemDecoration(this));
		imageRecyclerView.addOnItemTouchListener(new ItemClickListener(imageRecyclerView) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {

			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh) {

			}
		});

		// Touch handling comes from ItemTouchCallback wrapping the adapter and is attached to the
		// same RecyclerView.
		dragHelper = new ItemTouchHelper(new ItemTouchCallback(imageAdapter));
		dragHelper.attachToRecyclerView(imageRecyclerView);
		// Paths are set last, after the layout manager, adapter and touch helpers are in place.
		imageAdapter.setPaths(paths);
	}

	@Override
	public void setLlReportImageVisible(int visible) {
		reportImageLayout.setVisibility(visible);
	}

	@Override
	//跳转到看大图Activity
	public void toImageView(String path) {
		Intent it = new Intent();
		it.setClass(this, PictureViewActivity.class);
		// With SINGLE_TOP, an existing PictureViewActivity at the top of the task is reused
		// instead of a second one being started.
		it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The image path is passed under the extra key "Path".
		it.putExtra("Path", path);
		startActivity(it);
	}

	@Override
	// 催单
	public void urgentProcess(String reportId, String token) {
		// Unlike submit, the reply is shown directly and the request handle is not stored in
		// cancelable.
		ProgressDialogUtils.getInstance(this).show("请求中...");
		x.http().post(ApiUrls.getInstance()
						.urgentProcess(reportId, token),
				new HttpCallback<String>() {

					@Override
					protected void doSuccess(String result) {
						super.doSuccess(result);
						showMsg(result);
					}

					@Override
					protected void doFailure(String errStr) {
						super.doFailure(errStr);
						showMsg(errStr);
					}

					@Override
					protected void doFinish() {
						super.doFinish();
						ProgressDialogUtils.getInstance(null).destroy();
					}
				});
	}

	//查看大图
	@Override
	public void onImageClick(PhotoAdapter.ImageViewHolder holder, final int position) {
		// Forwards the holder and position to the presenter, which decides what to open.
		presenter.onImageClick(holder, position);
	}

	@Override
	//开始拖动
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

	}

	//删除，不可用
	@Override
	public void onDel(PhotoAdapter.ImageViewHolder holder, int position) {


	}
}
