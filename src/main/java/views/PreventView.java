package views;

public interface PreventView {
    void initRecycleview();
    void initPreventAsk(String uid, String numbers);
    void showDialog();
    void showMsg(String msg);
}
