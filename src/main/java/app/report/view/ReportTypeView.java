/*
 * Screen contract that lists report types, shows the chosen one and moves on to submitting a
 * report of that type.
 */
package app.report.view;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;

public interface ReportTypeView {
    void setTypeList(List<KeyValueBean> typeList);
    void initRecyclerTypeView();
    void initRecyclerTypeData(String typeName);
    void toSubmitReport(KeyValueBean type);
}
