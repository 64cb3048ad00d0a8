package presenter;

import tw.solvetro.android.bean.PrevwntBean;

public interface PreventPresenter {
    void init();
    void onItemClick(PrevwntBean bean);
}
