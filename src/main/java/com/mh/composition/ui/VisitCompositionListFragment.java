/*
 * Pages the locally stored visit history, newest visit first, into a list that opens a composition
 * when an entry is tapped. The base class supplies the recycler view, the refresh layout and the
 * page counter. Each loadData call reads the whole sorted history from Realm, copies out one
 * 20-row slice, appends it to the adapter, and tells the refresh layout whether more rows remain.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.composition.adapter.VisitCompositionListAdapter;
import com.mh.composition.event.OpenCompositionEvent;
import com.mh.composition.model.db.DBVisitComposition;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VisitCompositionListFragment extends DBCompositionListFragment {
    VisitCompositionListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        adapter = new VisitCompositionListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onCompositionClickListener);
        return rootView;
    }

    @Override
    protected void loadData() {
        // try-with-resources closes the Realm, which is why the slice is copied out with
        // copyFromRealm first: the adapter then holds plain objects that outlive the closed
        // instance.
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQuery<DBVisitComposition> query = realm.where(DBVisitComposition.class);
            query.sort("visitTime", Sort.DESCENDING);
            RealmResults<DBVisitComposition> allVisitCompositions = query.findAll();
            // With page 1 and 45 stored visits: start 20, end min(40, 45) = 40 and count 20, a
            // full page, so page becomes 2. The next call gets start 40, end 45 and count 5, and
            // marks no more data.
            int start = page * 20;
            int end = Math.min(start + 20, allVisitCompositions.size());
            int count = end - start;
            // A count of zero or less means start is already past the last row, as with an empty
            // history, so there is nothing to add.
            if (count > 0) {
                List<DBVisitComposition> datas = realm.copyFromRealm(allVisitCompositions.subList(start, end));
                for (DBVisitComposition composition: datas) {
                    adapter.addData(composition);
                }

                // A short page is the last one, so page is not advanced.
                if (count < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                    page++;
                }
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reports a failed load without advancing page, so a retry asks for the same slice.
            refreshLayout.finishLoadMore(false);
        }
    }

    BaseQuickAdapter.OnItemClickListener onCompositionClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            DBVisitComposition visitComposition = (DBVisitComposition) adapter.getItem(position);
            if (visitComposition != null) {
                // The event carries only the stored object id of the visited composition.
                OpenCompositionEvent event = new OpenCompositionEvent(visitComposition.getObjectId());
                EventBus.getDefault().post(event);
            }
        }
    };
}
