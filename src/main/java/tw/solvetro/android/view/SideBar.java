/*
 * Draws the letters top to bottom in equal-height cells and maps a touch's y position to one cell.
 * That cell index drives the highlight in onDraw, the listener call and the overlay text. choose
 * holds the highlighted index, or -1 for none, and is reset whenever the letters change or the
 * finger lifts. setTextView and the listener are both optional, and either may stay null.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wx.cust.android.R;

/**
 * 竖排的字母索引条。手指按到或划过一个字母时回调它, 并在浮层 TextView 里显示; 松开后浮层隐藏。
 */
public class SideBar extends View {
    /**
     * Default index of 27 entries, A to Z then "#", used until setIndexText replaces it.
     */
    private List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    /**
     * Index into letters of the cell under the finger; -1 means nothing is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int chosenColor;
    private TextView textDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        chosenColor = ContextCompat.getColor(context, R.color.main_selected_color);
        paint.setTextAlign(Paint.Align.CENTER);
        // Converts 12 sp to pixels with scaledDensity, so the letters follow the user's font
        // scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 换成给定的字母 (null 为空)。
     */
    public void setIndexText(ArrayList<String> indexText) {
        // The caller's list is stored itself, not a copy, so changes the caller makes later show
        // on the next draw.
        letters = indexText == null ? new ArrayList<String>() : indexText;
        // Reset because the old index may lie past the end of the new list or point at a different
        // letter.
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal share of the height: 540 px with 27 letters gives cells of 20
        // px.
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? chosenColor : Color.DKGRAY);
            paint.setFakeBoldText(i == choose);
            // The baseline sits half a text size below the cell's centre, which roughly centres
            // the glyph. With 20 px cells and 24 px text, row 0's baseline is at 22.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters the touch is not consumed, so the rest of the gesture goes elsewhere.
        if (letters.isEmpty()) {
            return false;
        }
        // For example, y 105 in a 540 px view with 27 letters gives 105/540*27 = 5.25, which
        // truncates to 5 ("F"). Touches above or below the view give out-of-range indexes, which
        // the default branch rejects.
        int index = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(INVISIBLE);
                }
                break;
            default:
                // Fires only when the finger enters a new cell, so sliding within one letter calls
                // the listener once. Empty strings are never reported.
                if (index != choose && index >= 0 && index < letters.size() && letters.get(index).length() > 0) {
                    choose = index;
                    String letter = letters.get(index);
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letter);
                    }
                    if (textDialog != null) {
                        textDialog.setText(letter);
                        textDialog.setVisibility(VISIBLE);
                    }
                }
                break;
        }
        // Redraws on every event, including the lift, so the highlight clears when choose goes
        // back to -1.
        invalidate();
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
