/*
 * Base fragment for composition lists read from the local database. It sets up the same
 * load-more-only refresh layout, vertical RecyclerView and shared adapter as the server list.
 * reload resets page and calls loadData, which subclasses override to append one page and advance
 * page. Tapping a row posts an OpenCompositionEvent on the default EventBus.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.composition.R;
import com.mh.composition.adapter.CompositionInfoListAdapter;
import com.mh.composition.event.OpenCompositionEvent;
import com.mh.composition.model.ICompositionInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;

public class DBCompositionInfoListFragment extends SwipeBackFragment {

    SmartRefreshLayout refreshLayout;
    CompositionInfoListAdapter adapter;
    RecyclerView recyclerView;
    /**
     * page is protected because subclasses read and advance it in loadData. The base class only
     * resets it in reload.
     */
    protected int page;
    OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Each load-more gesture asks the subclass for the page that page currently points at.
            loadData();
        }
    };
    BaseQuickAdapter.OnItemClickListener onCompositionClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Casting to the interface lets the same handler serve both the collection and the
            // visit Realm models.
            ICompositionInfo compositionInfo = (ICompositionInfo) adapter.getItem(position);
            if (compositionInfo != null) {
                OpenCompositionEvent event = new OpenCompositionEvent(compositionInfo);
                EventBus.getDefault().post(event);
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_composition_info_list, container, false);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Refresh is off, so new rows appear only through load-more or a direct call to reload.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CompositionInfoListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onCompositionClickListener);
        // attachToSwipeBack wraps the root view so the list can be closed with a swipe gesture.
        return attachToSwipeBack(rootView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first page loads once the view exists, because loadData uses adapter and
        // refreshLayout from onCreateView.
        reload();
    }

    public void reload() {
        // Starts again from the first page. Rows already in the adapter are left in place.
        page = 0;
        loadData();
    }

    // Subclasses load the current page from the database here
    protected void loadData() {

    }
}
