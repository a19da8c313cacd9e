/*
 * Shows the user's collected compositions from the local Realm database, newest collection first,
 * 20 per page. Each load reads the whole sorted result, slices out the current page, and adds
 * detached copies to the inherited adapter.
 */
package com.mh.composition.ui;

import com.mh.composition.model.db.DBCollectionCompositionInfo;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class CollectionCompositionInfoListFragment extends DBCompositionInfoListFragment {

    private static final int PAGE_SIZE = 20;

    @Override
    protected void loadData() {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQuery<DBCollectionCompositionInfo> query = realm.where(DBCollectionCompositionInfo.class);
            query.sort("collectTime", Sort.DESCENDING);
            RealmResults<DBCollectionCompositionInfo> result = query.findAll();
            // For example, with 45 rows, page 1 gives start 20, end 40 and count 20, so page
            // advances; page 2 gives 40 to 45 and count 5, which marks the end.
            int start = page * PAGE_SIZE;
            int end = Math.min(start + PAGE_SIZE, result.size());
            int count = end - start;
            // count is zero or less when start lies past the result size, for example with an
            // empty table or a page after the last row.
            if (count > 0) {
                // copyFromRealm detaches the objects, so the adapter can keep them after
                // try-with-resources closes the Realm.
                List<DBCollectionCompositionInfo> list = realm.copyFromRealm(result.subList(start, end));
                for (DBCollectionCompositionInfo info : list) {
                    adapter.addData(info);
                }
                if (count < PAGE_SIZE) {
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
        }
    }
}
