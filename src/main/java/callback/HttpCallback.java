/*
 * Adapts xUtils' CommonCallback to three optional hooks. Success goes to doSuccess, while errors
 * and cancellation go to doFailure with text for the user. onFinished runs doFinish. Every hook
 * does nothing by default, so subclasses override only the ones they need.
 */
package callback;

import android.text.TextUtils;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.x;

import wx.cust.android.R;

/**
 * Base of the app's xUtils request callbacks: success → doSuccess, error or cancel → doFailure with a
 * message to show, and doFinish after either.
 */
public abstract class HttpCallback<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
        doSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // 服务器返回的错误信息优先，否则提示网络错误
        String msg = ex instanceof HttpException ? ((HttpException) ex).getResult() : null;
        // Any error that is not an HttpException, or an HttpException with an empty result, such
        // as a timeout, shows the netErr string resource.
        doFailure(TextUtils.isEmpty(msg) ? x.app().getString(R.string.netErr) : msg);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        doFailure("操作被取消");
    }

    @Override
    public void onFinished() {
        // xUtils calls onFinished after success, error or cancel alike, so doFinish is where
        // cleanup that must always happen belongs.
        doFinish();
    }

    protected void doSuccess(T result) {
    }

    protected void doFailure(String msg) {
    }

    protected void doFinish() {
    }
}
