/* Part of the SmartRefreshLayout 1.x replacement: the refresh layout as its listeners see it. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishRefresh(int delayed, boolean success);

    RefreshLayout finishLoadMore();
}
