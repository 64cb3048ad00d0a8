/*
 * Navigation targets of the report choice screen, plus the community phone number.
 */
package app.report.view;

public interface ReportChoiceView {
    void toPublicReport();
    void toIndoorReport();

    void setCommunityTel(String commTel);

    void toReportHistory();
}
