/*
 * Presenter contract that loads, submits and clears a report choice.
 */
package app.report.presenter;

public interface ReportChoicePresenter {
    void init();
    void loadChoices();
    void submitChoice();
    void clearChoice();
}
