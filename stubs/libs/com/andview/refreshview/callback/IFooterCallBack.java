// Stand-in for the XRefreshView library's footer callback (com.andview.refreshview): the calls
// that XRefreshView makes on a custom footer view while it loads more.
package com.andview.refreshview.callback;

/**
 * The library's interface declares more methods than these.
 */
public interface IFooterCallBack {
    void onStateRefreshing();

    void onStateFinish(boolean hideFooter);

    void show(boolean show);
}
