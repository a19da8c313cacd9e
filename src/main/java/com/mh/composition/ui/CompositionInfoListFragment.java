/*
 * Shows a paged list of compositions from the Parse backend that carry one tag, 20 per page.
 * newInstance stores the tag. onCreateView wires a load-more-only refresh layout, a vertical
 * RecyclerView and the adapter with its click listener. onLazyInitView calls reload for the first
 * page, and each load-more gesture calls loadData for the next. Tapping a row posts an
 * OpenCompositionEvent on the default EventBus and does not navigate from here.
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
import com.mh.composition.model.parse.CompositionInfo;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;

public class CompositionInfoListFragment extends SwipeBackFragment {

    private static final int PAGE_SIZE = 20;

    SmartRefreshLayout refreshLayout;
    CompositionInfoListAdapter adapter;
    RecyclerView recyclerView;
    /**
     * The tag must be set, through newInstance or setTag, before the first load, because every
     * query filters on it.
     */
    String tag;
    /**
     * page is zero-based and advances only after a full page has arrived.
     */
    int page;
    OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            loadData();
        }
    };
    BaseQuickAdapter.OnItemClickListener onCompositionClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The cast holds because loadData only ever adds Parse CompositionInfo results to this
            // adapter.
            CompositionInfo compositionInfo = (CompositionInfo) adapter.getItem(position);
            if (compositionInfo != null) {
                OpenCompositionEvent event = new OpenCompositionEvent(compositionInfo);
                EventBus.getDefault().post(event);
            }
        }
    };

    public static CompositionInfoListFragment newInstance(String tag) {
        CompositionInfoListFragment fragment = new CompositionInfoListFragment();
        fragment.setTag(tag);
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_composition_info_list, container, false);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off, so the load-more gesture at the bottom is the only user trigger
        // for loadData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CompositionInfoListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onCompositionClickListener);
        // attachToSwipeBack wraps the root view so the fragment can be closed with a swipe
        // gesture.
        return attachToSwipeBack(rootView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // newInstance also keeps the tag in the arguments, for a fragment the system re-creates.
        if (getArguments() != null) {
            tag = getArguments().getString("tag");
        }
        // The first page is requested here, after onCreateView has created the adapter and the
        // refresh layout.
        reload();
    }

    public void reload() {
        // Resets paging to the first page. Items already in the adapter are not removed here.
        page = 0;
        loadData();
    }

    protected void loadData() {
        ParseQuery<CompositionInfo> query = new ParseQuery<>("CompositionInfo");
        // A one-element list matches objects whose tags array contains this tag.
        query.whereContainedIn("tags", Arrays.asList(tag));
        // For example, page 2 skips 40 rows and the limit returns rows 41 to 60.
        query.setSkip(page * PAGE_SIZE);
        query.setLimit(PAGE_SIZE);
        query.findInBackground(new FindCallback<CompositionInfo>() {
            @Override
            public void done(List<CompositionInfo> objects, ParseException e) {
                // On error the page stays unchanged, so the next load-more asks for the same page
                // again.
                if (e != null) {
                    e.printStackTrace();
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                adapter.addData(objects);
                // A short page means the server has nothing more, so further load-more is marked
                // done.
                if (objects.size() < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                    ++page;
                }
                // When the first load returns nothing, load-more is switched off entirely and the
                // list stays empty.
                if (adapter.getItemCount() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }
}
