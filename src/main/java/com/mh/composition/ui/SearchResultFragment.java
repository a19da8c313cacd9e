package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mh.composition.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * Shows composition results for one keyword, with the keyword as the title.
 */
public class SearchResultFragment extends SwipeBackFragment {

    TextView titleTextView;

    String keyword;

    /**
     * The keyword is held in a plain field, not in the arguments bundle, so it is only set when
     * created through this factory.
     */
    public static SearchResultFragment newInstance(String keyword) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.keyword = keyword;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
        return attachToSwipeBack(rootView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        titleTextView.setText(keyword);

        // Builds full-text queries on title, tags and content.
        ParseQuery<ParseObject> titleQuery = new ParseQuery<>("Composition").whereFullText("title", keyword);
        ParseQuery<ParseObject> tagsQuery = new ParseQuery<>("Composition").whereFullText("tags", keyword);
        ParseQuery<ParseObject> contentQuery = new ParseQuery<>("Composition").whereFullText("content", keyword);

        List<ParseQuery<ParseObject>> queryList = new ArrayList<>();
        // Only the content query goes into the OR list, so title and tag matches are built but not
        // part of the final query.
        queryList.add(contentQuery);

        ParseQuery finalQuery = ParseQuery.or(queryList);

        loadRootFragment(R.id.container, CompositionListFragment.newInstance(finalQuery));
    }
}
