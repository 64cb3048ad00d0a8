/*
 * Declares setters for a payment result screen: result text and color, tips, result layout, time
 * and phone text.
 */
package pay.view;

/**
 * 支付结果
 *
 */

public interface PayResultView{

    void setTvResultTextColor(boolean ok);

    void setTvResultText(String text);

    void setTvTipsText(int tips);

    void showResultView(int resultType);

    void showResultTime(String curDate);

    void setTvTelText(String tel);
}
