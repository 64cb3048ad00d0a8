// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout of the SmartRefreshLayout library (not
// served): the layout interface handed to the listener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void autoRefresh();

    /**
     * Returns nothing here; in SmartRefreshLayout it returns the layout for chaining.
     */
    void finishRefresh();

    void finishLoadMore();
}
