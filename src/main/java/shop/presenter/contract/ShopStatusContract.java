/*
 * Declares a status presenter: start, showing a status message and retry.
 */
package shop.presenter.contract;

public interface ShopStatusContract {

    void start();

    void showStatus(String message);

    void onRetry();
}
