/*
 * Plain holder of an int Decide and a Content string, both read-only.
 */
package tw.solvetro.android.bean;

public class Deploy {
    private int Decide;
    private String Content;

    public int getDecide() {
        return Decide;
    }

    public String getContent() {
        return Content;
    }
}
