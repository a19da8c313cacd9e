/*
 * Lists the compositions tagged with one subcategory name and shows that name as the page title.
 * newInstance stores the tag in the arguments. Lazy init reads it back, builds a query for
 * compositions whose tags include it, and loads a CompositionListFragment with that query into the
 * container.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mh.composition.R;
import com.parse.ParseQuery;

import java.util.Arrays;

public class SubCategoryCompositionInfoListFragment extends BackFragment {

    TextView titleTextView;

    String tag;

    public static SubCategoryCompositionInfoListFragment newInstance(String tag) {
        SubCategoryCompositionInfoListFragment fragment = new SubCategoryCompositionInfoListFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the grade composition list layout, which supplies title_text_view and the
        // container the list is loaded into.
        View rootView = inflater.inflate(R.layout.fragment_grade_composition_info_list, container, false);
        titleTextView = rootView.findViewById(R.id.title_text_view);
        return attachToSwipeBack(rootView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        tag = getArguments().getString("tag");
        titleTextView.setText(tag);
        // whereContainedIn with a one-element list matches compositions whose tags field holds
        // exactly this tag, unlike the full-text matching used by the search screens.
        ParseQuery parseQuery = new ParseQuery<>("Composition")
                .whereContainedIn("tags", Arrays.asList(tag));

        loadRootFragment(R.id.container, CompositionListFragment.newInstance(parseQuery));
    }
}
