/*
 * A single public field, City, which SelectPresenterImpl turns into a letter-sorted list entry.
 */
package tw.solvetro.android.bean;

// 城市，调用方直接读字段
public class CityBean {
    public String City;
}
