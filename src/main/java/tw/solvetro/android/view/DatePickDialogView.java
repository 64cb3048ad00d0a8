/*
 * Builds, without showing, a dialog holding a DatePicker and/or a TimePicker seeded from the
 * target's text; the caller must call show() on the returned dialog. The pickers and the Calendar
 * are captured by the OK listener, which writes the formatted result back.
 */
package tw.solvetro.android.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期/时间选择框: 从目标控件现有的文字 (按 pattern) 或当前时间开始, 确定后把所选时间按 pattern
 * 写进目标控件, 取消则不改动。
 */
public class DatePickDialogView {
    private final Activity activity;

    public DatePickDialogView(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog dateTimePickDialog(final TextView target, boolean showDate, boolean showTime, String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        final Calendar calendar = Calendar.getInstance();
        try {
            // parse reads from the start of the text, so the text must match the pattern from its
            // first character.
            calendar.setTime(format.parse(target.getText().toString()));
        } catch (ParseException e) {
            // 目标为空或格式不符时从当前时间开始
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        // The listener is null because the pickers are read only when OK is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // A picker left out of the layout still holds its seeded values and is read on OK. So a
        // time-only dialog keeps the original date, and a date-only dialog keeps the original
        // time.
        if (showDate) {
            layout.addView(datePicker);
        }
        if (showTime) {
            layout.addView(timePicker);
        }
        return new AlertDialog.Builder(activity)
                .setTitle(showTime ? "选择时间" : "选择日期")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        // Only the fields the pattern prints appear; with "yyyy-MM-dd", for
                        // example, the chosen time is dropped from the text.
                        target.setText(format.format(calendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
