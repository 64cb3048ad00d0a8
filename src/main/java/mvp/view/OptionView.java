/*
 * Lists the operations for an option list view: lifecycle (init, finish, dismiss, refresh),
 * progress and visibility toggles, text setters, expand and collapse, index selection, and
 * padding, colour and length settings.
 */
package mvp.view;

public interface OptionView {
    void initOptions();
    void showProgress();
    void hideProgress();
    void setVisible(boolean visible);
    void setEnabled(boolean enabled);

    void setTitle(String title);
    void setSubtitle(String subtitle);
    void setMessage(String message);
    void setLabel(String label);
    void setHint(String hint);
    void setValue(String value);
    void expandOptions();
    void collapseOptions();
    void clearOptions();
    void focusOption();
    void setError(String error);
    void setSelectedIndex(int index);
    void clearSelection();
    void finishOptions();
    void dismissOptions();
    void refreshOptions();
    void setPadding(int padding);
    void setTextColor(int color);
    void setMaxLength(int maxLength);
}
