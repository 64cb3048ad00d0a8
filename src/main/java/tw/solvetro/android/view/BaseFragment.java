/*
 * Abstract fragment that splits view creation into initView, which returns the root view, and
 * initData, which runs right after it on every onCreateView.
 */
package tw.solvetro.android.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.common.Callback;

/**
 * 页面基类: onCreateView 先由 initView 建好视图, 再调用 initData。
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 子类保存当前请求, onDestroy 时取消。
     */
    protected Callback.Cancelable cancelable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container);
        // initData runs before the view is returned to the fragment manager, so it runs again
        // whenever the view is recreated, for example when returning from the back stack.
        initData(savedInstanceState);
        return view;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        super.onDestroy();
    }
}
