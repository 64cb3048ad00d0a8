/*
 * Declares the registration form's view: a clear button for the mobile field, submission of the
 * entered details, and messages.
 */
package app.view.bind;

public interface RegisterView {

    void initEditText();

    void showCleanMobile();

    void hideCleanMobile();

    void submit(String mobile, String vCode, String pass, String realName);

    void showMsg(String msg);

    void dataErr(String msg);

    void toMain();
}
