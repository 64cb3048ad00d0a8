// Stand-in for the SmartRefreshLayout library's layout interface (api.RefreshLayout, not served),
// under the package name the app imports.
package refreshapi;

public interface RefreshLayoutHandle {
    void autoRefresh();

    void finishRefresh();

    void finishLoadmore();
}
