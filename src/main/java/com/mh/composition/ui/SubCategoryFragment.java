/*
 * Shows the subcategories of one category in a three-column grid and turns a tap into an
 * OpenSubCategoryEvent that carries the subcategory's name. newInstance sets the category directly
 * on the instance. Lazy init uses the category's name as the page title and fetches its
 * SubCategory objects in the background into the adapter created in onCreateView.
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.composition.R;
import com.mh.composition.adapter.SubCategoryListAdapter;
import com.mh.composition.event.OpenSubCategoryEvent;
import com.mh.composition.model.parse.Category;
import com.mh.composition.model.parse.SubCategory;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubCategoryFragment extends BackFragment {

    TextView titleTextView;

    RecyclerView recyclerView;

    SubCategoryListAdapter adapter;

    /**
     * Set by newInstance as a plain field rather than as an argument, so it must be supplied that
     * way before onLazyInitView reads it.
     */
    Category category;

    public static SubCategoryFragment newInstance(Category category) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        fragment.category = category;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subcategory, container, false);

        titleTextView = rootView.findViewById(R.id.title_text_view);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubCategoryListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onSubCategoryClickListener);
        return attachToSwipeBack(rootView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        titleTextView.setText(category.getName());

        ParseQuery<SubCategory> query = new ParseQuery<>("SubCategory");
        // Filters on the pointer to this category object, so only subcategories linked to it are
        // returned.
        query.whereEqualTo("category", category);
        query.findInBackground(new FindCallback<SubCategory>() {
            @Override
            public void done(List<SubCategory> objects, ParseException e) {
                // On failure the grid keeps whatever it already showed and the error is only
                // printed.
                if (e != null) {
                    e.printStackTrace();
                    return;
                }

                // setNewData replaces the adapter contents, so loading again does not add
                // duplicate cells.
                adapter.setNewData(objects);
            }
        });
    }

    BaseQuickAdapter.OnItemClickListener onSubCategoryClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // getItem returns null for a position outside the data, and that case is skipped.
            SubCategory subCategory = (SubCategory) adapter.getItem(position);
            if (subCategory != null) {
                // The subcategory name is what the event carries as its tag.
                String tag = subCategory.getName();
                OpenSubCategoryEvent event = new OpenSubCategoryEvent(tag);
                EventBus.getDefault().post(event);
            }
        }
    };
}
