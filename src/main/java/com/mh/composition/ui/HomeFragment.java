/*
 * Home screen: a composition list with a banner header, filled on lazy init by two chained Parse
 * queries. The banner query runs first. When it succeeds, its rows set the banner's images, titles
 * and click handler; in either case the composition query for today's page is then started and its
 * task returned. The second continuation appends that page's rows. Both continuations run on the
 * UI thread. A banner tap posts an OpenSearchEvent with that banner's keyword, and a row tap posts
 * an OpenCompositionEvent with the row's object id.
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
import com.mh.composition.GlideImageLoader;
import com.mh.composition.R;
import com.mh.composition.adapter.CompositionListAdapter;
import com.mh.composition.event.OpenCompositionEvent;
import com.mh.composition.event.OpenSearchEvent;
import com.mh.composition.model.parse.Composition;
import com.parse.ParseQuery;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends SearchableFragment {

    RecyclerView recyclerView;
    CompositionListAdapter adapter;
    View header;
    Banner banner;

    public HomeFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CompositionListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onCompositionClickListener);

        // The banner sits in an adapter header view, so it scrolls with the list above the first
        // composition row.
        header = inflater.inflate(R.layout.header_home, container, false);
        adapter.addHeaderView(header);

        banner = header.findViewById(R.id.banner);

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        ParseQuery<com.mh.composition.model.parse.Banner> bannerQuery = new ParseQuery<>("Banner");
        // continueWithTask lets this step return the composition query's task, so the next
        // continuation waits for that second fetch and not for the banner fetch.
        bannerQuery.findInBackground().continueWithTask(new Continuation<List<com.mh.composition.model.parse.Banner>, Task<List<Composition>>>() {
            @Override
            public Task<List<Composition>> then(Task<List<com.mh.composition.model.parse.Banner>> task) throws Exception {
                // A failed banner query leaves the banner as it is; the list still loads.
                if (!task.isFaulted()) {
                    List<com.mh.composition.model.parse.Banner> result = task.getResult();

                    // Three lists kept index-aligned: the banner at index i has its cover, title
                    // and keyword at index i, and the click handler relies on this.
                    List<String> coverUrls = new ArrayList<>();
                    final List<String> titles = new ArrayList<>();
                    final List<String> keywords = new ArrayList<>();

                    for (com.mh.composition.model.parse.Banner banner : result) {
                        coverUrls.add(banner.getCoverUrl());
                        titles.add(banner.getTitle());
                        keywords.add(banner.getKeyword());
                    }

                    // Slides change every 3000 ms.
                    banner.setBannerStyle(1)
                            .setImages(coverUrls)
                            .setBannerTitles(titles)
                            .setImageLoader(new GlideImageLoader())
                            .setDelayTime(3000);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The position indexes the keywords built above; tapping the second
                            // slide searches for the second banner's keyword.
                            String keyword = keywords.get(position);
                            EventBus.getDefault().post(new OpenSearchEvent(keyword));
                        }
                    });
                    // start is called only after every setting and the click listener are in
                    // place.
                    banner.start();
                }

                // The day of the month picks which page of compositions is shown
                ParseQuery<Composition> query = new ParseQuery<>("Composition");
                // The skip is (day-of-month - 1) times 20, so it ranges from 0 (day 1) to 600 (day
                // 31); days past the end of the data show an empty list.
                query.setSkip((Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1) * 20);
                // Twenty rows, the same 20 used in the skip, so consecutive days show consecutive
                // pages.
                query.setLimit(20);

                return query.findInBackground();
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<List<Composition>, Void>() {
            @Override
            public Void then(Task<List<Composition>> task) throws Exception {
                // A failed composition query is only logged; the list keeps the banner header and
                // has no rows.
                if (task.isFaulted()) {
                    Log.e("Composition", task.getError().getLocalizedMessage());
                } else {
                    List<Composition> result = task.getResult();
                    // addData appends after the header view, so the banner stays on top.
                    adapter.addData(result);
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    BaseQuickAdapter.OnItemClickListener onCompositionClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Composition composition = (Composition)adapter.getItem(position);
            // A null item posts nothing.
            if (composition != null) {
                OpenCompositionEvent event = new OpenCompositionEvent(composition.getObjectId());
                EventBus.getDefault().post(event);
            }
        }
    };
}
