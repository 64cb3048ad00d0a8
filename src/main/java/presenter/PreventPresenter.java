/*
 * Presenter contract for the arm/disarm screen: setup and item clicks.
 */
package presenter;

import tw.solvetro.android.bean.PreventBean;

public interface PreventPresenter {
    void init();
    void onItemClick(PreventBean bean);
}
