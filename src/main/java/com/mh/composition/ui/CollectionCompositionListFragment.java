/*
 * Lists the compositions the user collected into the local Realm store, newest collection first,
 * and a tap posts an OpenCompositionEvent carrying that item's objectId. It reuses the recycler
 * view, refresh layout and page counter inherited from DBCompositionListFragment, and adds its own
 * adapter once the parent has built the view. Each loadData call reads one page of 20 rows and
 * appends it, then tells the refresh layout whether more remain.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.composition.adapter.CollectionCompositionListAdapter;
import com.mh.composition.event.OpenCompositionEvent;
import com.mh.composition.model.db.DBCollectionComposition;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionCompositionListFragment extends DBCompositionListFragment {

  CollectionCompositionListAdapter adapter;

  BaseQuickAdapter.OnItemClickListener onCompositionClickListener = new BaseQuickAdapter.OnItemClickListener() {
    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      DBCollectionComposition composition = (DBCollectionComposition) adapter.getItem(position);
      // If getItem returns null, nothing is posted. Otherwise only the objectId travels in the
      // event.
      if (composition != null) {
        OpenCompositionEvent event = new OpenCompositionEvent(composition.getObjectId());
        EventBus.getDefault().post(event);
      }
    }
  };

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // super must run first because it creates recyclerView; the adapter is attached to it
    // afterwards.
    View view = super.onCreateView(inflater, container, savedInstanceState);

    adapter = new CollectionCompositionListAdapter();
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(onCompositionClickListener);

    return view;
  }

  @Override
  protected void loadData() {
    try (Realm realm = Realm.getDefaultInstance()) {

      RealmQuery<DBCollectionComposition> query = realm.where(DBCollectionComposition.class);
      // The query runs again on every call, so page offsets always apply to the current sorted
      // collection.
      query.sort("collectTime", Sort.DESCENDING);
      RealmResults<DBCollectionComposition> results = query.findAll();

      // pages of 20 items
      final int min = page * 20;
      // Example with 45 rows: page 0 gives 0–20, page 1 gives 20–40, and page 2 gives 40–45 (size
      // 5), which ends loading.
      int max = Math.min(min + 20, results.size());
      int size = max - min;

      if (size > 0) {
        // copyFromRealm detaches the rows, so they stay usable in the adapter after
        // try-with-resources closes this Realm.
        List<DBCollectionComposition> list = realm.copyFromRealm(results.subList(min, max));
        for (DBCollectionComposition compos : list) {
          adapter.addData(compos);
        }
        // A short page means the end was reached, so page is not advanced.
        if (size < 20) {
          refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
          refreshLayout.finishLoadMore();
          // page moves on only after a full page. If the last page holds exactly 20 rows, the next
          // call gets size 0 and reports no more data.
          ++page;
        }
      } else {
        // size is zero or negative when page * 20 is at or beyond the row count.
        refreshLayout.finishLoadMoreWithNoMoreData();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
