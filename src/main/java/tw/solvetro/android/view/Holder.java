/*
 * Implemented once per banner page type and produced by a CBViewHolderCreator; both methods
 * receive the context to inflate or load with.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.view.View;

/**
 * 轮播一页: createView 建视图, UpdateUI 把第 position 条数据放进去。
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
