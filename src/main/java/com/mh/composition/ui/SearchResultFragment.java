/*
 * Shows compositions that match a keyword in their title, tags or content, with the keyword as the
 * page title. The keyword is stored in the fragment arguments by newInstance and read back during
 * lazy init. There, three full-text queries are OR-combined and handed to a new
 * CompositionListFragment loaded into the container.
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
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class SearchResultFragment extends SwipeBackFragment {

    TextView titleTextView;

    String keyword;

    /**
     * The keyword is kept in the arguments, so a fragment the system re-creates still has it.
     */
    public static SearchResultFragment newInstance(String keyword) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        titleTextView = rootView.findViewById(R.id.title_text_view);
        return attachToSwipeBack(rootView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Depends on the fragment having been built by newInstance; without arguments,
        // getArguments returns null and this line throws.
        keyword = getArguments().getString("keyword");
        titleTextView.setText(keyword);

        ParseQuery<ParseObject> titleQuery = new ParseQuery<>("Composition").whereFullText("title", keyword);
        ParseQuery<ParseObject> tagsQuery = new ParseQuery<>("Composition").whereFullText("tags", keyword);
        ParseQuery<ParseObject> contentQuery = new ParseQuery<>("Composition").whereFullText("content", keyword);

        List<ParseQuery<ParseObject>> queryList = new ArrayList<>();
        queryList.add(titleQuery);
        queryList.add(tagsQuery);
        queryList.add(contentQuery);

        // Joins the three field queries with OR, so finding the keyword in any one of title, tags
        // or content is enough for a match.
        ParseQuery finalQuery = ParseQuery.or(queryList);

        // The combined query is passed in through newInstance, so the list runs it when it loads.
        loadRootFragment(R.id.container, CompositionListFragment.newInstance(finalQuery));
    }
}
