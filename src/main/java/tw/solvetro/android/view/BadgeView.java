/*
 * A TextView badge tied to one target view. It stays hidden and unattached until show() first
 * wraps the target.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标: show() 把目标控件放进一个 FrameLayout, 角标压在它的右上角。
 */
public class BadgeView extends TextView {
    private final View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        // 4dp converted to pixels (e.g. 12px at density 3), applied to the left and right only.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void show() {
        // Wrapping happens only on the first call; later calls only make the badge visible. The
        // target must already sit in a ViewGroup.
        if (getParent() == null) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout box = new FrameLayout(getContext());
            box.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            box.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            // The box is reinserted at the target's old index with the target's old layout params,
            // so the surrounding layout sees no change in position or size.
            parent.addView(box, index, params);
        }
        setVisibility(VISIBLE);
    }
}
