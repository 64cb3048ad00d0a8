/*
 * Presenter contract for a report's follow-up: urging it, handling photo results and taps, and
 * submitting satisfaction and comments.
 */
package app.report.presenter;

import android.content.Intent;

import app.adapter.PhotoAdapter;

public interface ReportPhotoPresenter {

    void urge();
    void onIntentResult(Intent data);
    void onImageClick(PhotoAdapter.ImageViewHolder holder,int position);

    void onRatingSubmitted(String reply);

    void submitDetail(String satisfaction,String comments);


}
