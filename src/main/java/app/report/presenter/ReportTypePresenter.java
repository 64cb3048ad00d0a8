/*
 * Presenter contract that shows the available report types and handles choosing one.
 */
package app.report.presenter;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;

public interface ReportTypePresenter {
    void init();

    void showTypes(List<KeyValueBean> types);

    void selectType(KeyValueBean type);
}
