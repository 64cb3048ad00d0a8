/*
 * String helpers: an emptiness check and random digit strings.
 */
package tw.solvetro.android.utils;

import java.util.Random;

public class BaseUtils {

    // null 或 "" 为空；"null" 字符串不算空
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // 指定位数的随机数字串，如游客名后缀
    public static String getRandom(int digits) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Each digit is drawn independently, so leading zeros occur; getRandom(4) can give "0371".
        // Zero or negative digits yields an empty string.
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
