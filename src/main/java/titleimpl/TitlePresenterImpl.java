/*
 * Drives an Activity's title bar by looking its views up by id: back and title once in the
 * constructor, the right-hand text on each call. The constructor therefore needs the layout to be
 * set already; otherwise back and title are null and every later call throws.
 */
package titleimpl;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import title.TitlePresenter;

import wx.cust.android.R;

public class TitlePresenterImpl implements TitlePresenter {
    private Activity activity;
    private ImageView back;
    private TextView title;

    /** Built after the layout is set, so the title bar views are found. */
    public TitlePresenterImpl(Activity activity) {
        this.activity = activity;
        back = activity.findViewById(R.id.iv_back);
        title = activity.findViewById(R.id.tv_title);
    }

    @Override
    public void setStyle(int style) {
        // Styles other than 1 leave the back icon as the layout set it.
        if (style == 1) {
            back.setImageResource(R.drawable.abc_ic_ab_back_material);
        }
    }

    @Override
    public void showBack(boolean show) {
        back.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitle(boolean show, String text) {
        title.setText(text);
        title.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Only layouts with tv_retry have a right-hand text. */
    @Override
    public void showRightText(boolean show, String text, int colorRes) {
        // tv_retry is looked up on every call rather than kept, so a layout without it only fails
        // when this method is called.
        TextView right = activity.findViewById(R.id.tv_retry);
        right.setText(text);
        // colorRes is a colour resource id, resolved through ContextCompat, not a colour value.
        right.setTextColor(ContextCompat.getColor(activity, colorRes));
        right.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
