/*
 * Declares the calls a screen uses to set up its shared title bar, each taking a show flag
 * together with the text or style to apply.
 */
package title;

/**
 * Title bar of a screen: iv_back, tv_title and the right-hand text tv_retry. The back click stays
 * with the screen's own @Event handler.
 */
public interface TitlePresenter {
    /** 1: the back arrow. */
    void setStyle(int style);
    void showBack(boolean show);
    void showTitle(boolean show, String title);
    void showRightText(boolean show, String text, int colorRes);
}
