/*
 * Declares the evaluation presenter, implemented by ShopEvaluatePresenter: intent parsing,
 * submitting rows from a layout and success handling.
 */
package shop.presenter.contract;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;

/**
 * 评价
 *
 */

public interface ShopEvaluateContract{

    void parseIntent(Intent intent);

    void submitEvaluate(LinearLayoutCompat ll_item);

    void onSubmitSuccess();
}
