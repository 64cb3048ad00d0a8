// Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener of the SmartRefreshLayout
// library (not served): the combined refresh / load-more listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
