/*
 * Converts date strings between SimpleDateFormat patterns, and to epoch milliseconds, using
 * Chinese-locale formatters built fresh on every call.
 */
package tw.solvetro.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    // 按 from 格式解析再按 to 格式输出；解析不了时原样返回
    public static String ConvertTime(String time, String from, String to) {
        if (time == null) {
            return null;
        }
        try {
            // For example, "09:05" read with "HH:mm" and written with "H:mm" gives "9:05"; parse
            // ignores any text after the part that matched.
            return new SimpleDateFormat(to, Locale.CHINA).format(new SimpleDateFormat(from, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    // 日期字符串转 13 位（毫秒）时间戳；解析不了时为 0
    public static long convertDateStringTo13TimeStamp(String date, String pattern) {
        if (date == null) {
            return 0;
        }
        try {
            // The string is parsed in the device's default time zone. The result 0 also means
            // failure, so it cannot be told apart from the epoch.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
