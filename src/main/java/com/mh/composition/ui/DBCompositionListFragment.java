/*
 * Base for list screens whose data a subclass loads: it sets up a swipe-back page with a
 * load-more-only refresh layout and a vertical RecyclerView, but attaches no adapter. The first
 * lazy init and every load-more call loadData, which does nothing here. A subclass therefore
 * overrides loadData to fetch by page and fill its own adapter, and reload resets page to 0 before
 * loading.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mh.composition.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class DBCompositionListFragment extends SwipeBackFragment {

    /**
     * Protected so a subclass's loadData can compute its offset from it and advance it; this class
     * only resets it to 0.
     */
    protected int page;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_composition_info_list, container, false);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        return attachToSwipeBack(view);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        reload();
    }

    public void reload() {
        page = 0;
        loadData();
    }

    /**
     * Empty hook, called both for the first page after reload and for each later page from the
     * load-more listener.
     */
    protected void loadData() {
    }

    OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
            loadData();
        }
    };
}
