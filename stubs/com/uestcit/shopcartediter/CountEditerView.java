// Stand-in for com.uestcit.shopcartediter.CountEditerView (not served): "-", the count and "+";
// the count stays within min..max and a tap that changes it is reported.
package com.uestcit.shopcartediter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CountEditerView extends LinearLayout implements View.OnClickListener {
    public interface OnBuyCountChangeListener {
        void onBuyCountChange(int count);
    }

    private final Button minus, plus;
    private final TextView count;
    private int min = 1, max = Integer.MAX_VALUE, buyCount;
    private OnBuyCountChangeListener listener;

    public CountEditerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        minus = new Button(context);
        count = new TextView(context);
        plus = new Button(context);
        minus.setText("-");
        plus.setText("+");
        count.setGravity(Gravity.CENTER);
        count.setMinEms(2);
        addView(minus);
        addView(count);
        addView(plus);
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        setBuyCount(min);
    }

    public void setMinCount(int min) {
        this.min = min;
        setBuyCount(buyCount);
    }

    public void setMaxCount(int max) {
        this.max = max;
        setBuyCount(buyCount);
    }

    /** Shows a count (kept within min..max); only taps are reported. */
    public void setBuyCount(int n) {
        buyCount = Math.max(min, Math.min(max, n));
        count.setText(String.valueOf(buyCount));
        minus.setEnabled(buyCount > min);
        plus.setEnabled(buyCount < max);
    }

    public void setOnBuyCountChangeListener(OnBuyCountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int old = buyCount;
        setBuyCount(buyCount + (v == plus ? 1 : -1));
        if (buyCount != old && listener != null) {
            listener.onBuyCountChange(buyCount);
        }
    }
}
