/*
 * A small working replacement for SmartRefreshLayout, written for this project: a frame around one
 * RecyclerView (a direct child) that asks its OnLoadMoreListener for more rows when the list is
 * scrolled to its end. Pull-to-refresh is not offered.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mLoading;
    private boolean mNoMoreData;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (isAtEnd(recyclerView)) {
                        requestLoadMore();
                    }
                }
            });
        }
    }

    /**
     * The end is reached when the list cannot scroll further down or shows its last row. A list of
     * one row at most (e.g. only a loading or empty view) never asks for more.
     */
    private boolean isAtEnd(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() <= 1) {
            return false;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return !recyclerView.canScrollVertically(1) || (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == adapter.getItemCount() - 1);
    }

    private void requestLoadMore() {
        if (!mEnableLoadMore || mLoading || mNoMoreData || mLoadMoreListener == null) {
            return;
        }
        mLoading = true;
        // Posted, so the listener may change the adapter outside of the RecyclerView's layout or
        // scroll pass.
        post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        });
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        // Pull-to-refresh is not offered, so there is nothing to switch.
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** Loading is done; more rows may come. */
    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /** Loading is done; after a failure the next scroll to the end asks again. */
    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        mLoading = false;
        return this;
    }

    /** Loading is done and nothing more will be asked for. */
    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }
}
