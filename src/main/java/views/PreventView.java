/*
 * Interface of four UI callbacks that take plain strings; it holds no state or logic.
 */
package views;

public interface PreventView {
    void initRecyclerView();
    void initPreventAsk(String uid, String numbers);
    void showDialog();
    void showMsg(String msg);
}
