// Stand-in for the XRefreshView library's header callback (com.andview.refreshview): the calls
// that XRefreshView makes on a custom header view while it is pulled and refreshing.
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    void onStateNormal();

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void hide();

    void show();

    int getHeaderHeight();

    void setRefreshTime(long lastRefreshTime);
}
