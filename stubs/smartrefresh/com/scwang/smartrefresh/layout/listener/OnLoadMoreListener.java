/*
 * A small working replacement for SmartRefreshLayout, written for this project: told when the list
 * has reached its end and more rows should be loaded.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
