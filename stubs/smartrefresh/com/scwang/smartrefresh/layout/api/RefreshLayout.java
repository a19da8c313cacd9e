/*
 * A small working replacement for SmartRefreshLayout, written for this project: the calls a
 * load-more listener makes on the layout that asked it to load.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();
}
