/*
 * Shows every Parse "Category" object in a two-column grid, and a tap posts an OpenCategoryEvent
 * on the default EventBus so a subscriber elsewhere opens that category. onCreateView builds the
 * grid and its adapter. The first lazy init then queries Parse in the background and hands the
 * result list to the adapter.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.composition.R;
import com.mh.composition.adapter.CategoryListAdapter;
import com.mh.composition.event.OpenCategoryEvent;
import com.mh.composition.model.parse.Category;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryFragment extends SearchableFragment {

  RecyclerView recyclerView;
  CategoryListAdapter adapter;

  /**
   * Only posts the event; any navigation is done by whatever subscribes to OpenCategoryEvent.
   */
  BaseQuickAdapter.OnItemClickListener onCategoryClickListener = new BaseQuickAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      Category category = (Category) adapter.getItem(position);
      EventBus.getDefault().post(new OpenCategoryEvent(category));
    }
  };

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_category, container, false);

    recyclerView = view.findViewById(R.id.recycler_view);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 2);
    recyclerView.setLayoutManager(gridLayoutManager);
    adapter = new CategoryListAdapter();
    adapter.setOnItemClickListener(onCategoryClickListener);
    recyclerView.setAdapter(adapter);

    return view;
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);

    // No constraints are added, so the query asks for all Category objects, subject to Parse's
    // result limit.
    ParseQuery<Category> query = new ParseQuery<>("Category");
    query.findInBackground(new FindCallback<Category>() {
      @Override
      public void done(List<Category> objects, ParseException e) {
        // On failure the trace is printed and the grid stays empty; nothing retries the query.
        if (e != null) {
          e.printStackTrace();
          return;
        }
        // setNewData replaces the list instead of appending. The adapter already exists because
        // onCreateView runs before lazy init.
        adapter.setNewData(objects);
      }
    });
  }

}
