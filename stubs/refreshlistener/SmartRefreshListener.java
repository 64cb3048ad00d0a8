// Stand-in for the SmartRefreshLayout library's combined refresh / load-more listener (not served),
// under the package name the app imports.
package refreshlistener;

import refreshapi.RefreshLayoutHandle;

public interface SmartRefreshListener {
    void onRefresh(RefreshLayoutHandle refreshLayout);

    void onLoadMore(RefreshLayoutHandle refreshLayout);
}
