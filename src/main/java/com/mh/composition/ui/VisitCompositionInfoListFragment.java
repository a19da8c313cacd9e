/*
 * Shows the user's visit history from the local Realm database, most recent visit first, 20 per
 * page. Each load reads the whole sorted result, slices out the current page, and adds detached
 * copies to the inherited adapter.
 */
package com.mh.composition.ui;

import com.mh.composition.model.db.DBVisitCompositionInfo;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class VisitCompositionInfoListFragment extends DBCompositionInfoListFragment {

    private static final int PAGE_SIZE = 20;

    @Override
    protected void loadData() {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQuery<DBVisitCompositionInfo> query = realm.where(DBVisitCompositionInfo.class);
            // Sorting on visitTime descending puts the most recently stamped visit at index 0.
            query.sort("visitTime", Sort.DESCENDING);
            RealmResults<DBVisitCompositionInfo> result = query.findAll();
            // For example, with 25 rows, page 0 gives 0 to 20, so page advances; page 1 gives 20
            // to 25 and count 5, which marks the end.
            int start = page * PAGE_SIZE;
            int end = Math.min(start + PAGE_SIZE, result.size());
            int count = end - start;
            if (count > 0) {
                // copyFromRealm detaches the objects, so the adapter can keep them after
                // try-with-resources closes the Realm.
                List<DBVisitCompositionInfo> list = realm.copyFromRealm(result.subList(start, end));
                for (DBVisitCompositionInfo info : list) {
                    adapter.addData(info);
                }
                if (count < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                    page++;
                }
            } else {
                // An empty table, or a page past the last row, ends load-more without adding
                // anything.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
