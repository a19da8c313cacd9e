/*
 * Shows a paged, vertical list of compositions fetched from Parse with a query the caller passes
 * to newInstance, which caps each fetch at 20 rows. reload starts from the first page and puts a
 * loading, empty or error view into the adapter. The load-more listener fetches later pages by
 * setting the skip to page times 20. Both callbacks run on the UI thread and share the page
 * counter and the query. Tapping a row posts an OpenCompositionEvent with the row's object id on
 * the default EventBus.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Continuation;
import bolts.Task;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.composition.Constants;
import com.mh.composition.R;
import com.mh.composition.adapter.CompositionListAdapter;
import com.mh.composition.event.OpenCompositionEvent;
import com.mh.composition.model.parse.Composition;
import com.parse.ParseQuery;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class CompositionListFragment extends SupportFragment {

    /**
     * Set only by newInstance and changed on every fetch through setSkip; it is the same instance
     * the caller passed in.
     */
    ParseQuery<Composition> query;
    /**
     * Count of full pages already shown; the next fetch skips page * 20 rows, so page 2 skips 40.
     */
    int page;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    CompositionListAdapter adapter;

    /**
     * Placeholders given to the adapter as its empty view, one at a time, while the list has no
     * rows.
     */
    View loadingView;
    View emptyView;
    View errorView;

    public CompositionListFragment() {

    }

    /**
     * Changes the given query: it keeps only the list's select keys and caps each fetch at 20
     * rows, the page size that the skip arithmetic in reload and onLoadMore assumes.
     */
    public static CompositionListFragment newInstance(ParseQuery<Composition> query) {
        CompositionListFragment fragment = new CompositionListFragment();
        query.selectKeys(Constants.COMPOSITION_LIST_SELECT_KEY);
        query.setLimit(20);
        fragment.query = query;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_composition_info_list, container, false);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off, so only the load-more footer is used; reload is started from
        // code or by tapping the error view.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CompositionListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onCompositionClickListener);

        loadingView = inflater.inflate(R.layout.view_loading, container, false);
        emptyView = inflater.inflate(R.layout.view_empty, container, false);
        errorView = inflater.inflate(R.layout.view_net_error, container, false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // A fragment the system re-creates has no query (it is not kept in the arguments); its
        // parent loads a new list fragment with the query instead.
        if (query != null) {
            reload();
        }
    }

    /**
     * Clears the list, shows the loading view and fetches the first page with skip 0. A failure
     * shows the error view, and an empty result shows the empty view and turns load-more off.
     * Otherwise the rows are added and page becomes 1, so the next load-more skips 20.
     */
    public void reload() {
        page = 0;
        // Clearing first leaves no rows, so the loading view set next is what the list shows.
        adapter.setNewData(null);
        adapter.setEmptyView(loadingView);

        query.setSkip(page * 20);
        // UI_THREAD_EXECUTOR runs the continuation on the main thread, which the adapter and
        // refresh-layout calls inside it need.
        query.findInBackground().continueWith(new Continuation<List<Composition>, Void>() {
            @Override
            public Void then(Task<List<Composition>> task) throws Exception {
                if (task.isFaulted()) {
                    Log.e("Composition", task.getError().getLocalizedMessage());
                    refreshLayout.finishLoadMore(false);
                    adapter.setEmptyView(errorView);
                    return null;
                } else {
                    List<Composition> result = task.getResult();

                    if (result.size() == 0) {
                        adapter.setEmptyView(emptyView);
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);

                        return null;
                    }

                    adapter.addData(result);

                    refreshLayout.finishLoadMore();

                    page++;
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Fetches the page after the last full one. A result shorter than 20 rows, for example 7, ends
     * paging with finishLoadMoreWithNoMoreData and leaves page unchanged. A full 20 advances page,
     * so the following call skips 20 more. A failure keeps page, so the next load-more repeats the
     * same skip.
     */
    OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
            query.setSkip(page * 20);
            query.findInBackground().continueWith(new Continuation<List<Composition>, Void>() {
                @Override
                public Void then(Task<List<Composition>> task) throws Exception {
                    if(task.isFaulted()) {
                        Log.e("Composition", task.getError().getLocalizedMessage());
                        refreshLayout.finishLoadMore(false);
                    } else {
                        List<Composition> result = task.getResult();

                        adapter.addData(result);

                        if (result.size() < 20) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                            page++;
                        }
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    };

    /**
     * Posts only the object id, not the Composition itself.
     */
    BaseQuickAdapter.OnItemClickListener onCompositionClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Composition composition = (Composition)adapter.getItem(position);
            if (composition != null) {
                OpenCompositionEvent event = new OpenCompositionEvent(composition.getObjectId());
                EventBus.getDefault().post(event);
            }
        }
    };
}
