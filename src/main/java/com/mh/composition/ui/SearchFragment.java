/*
 * Builds a search screen that embeds a composition list and fills it from full-text searches on
 * composition content. On lazy init it fetches the remote config twice through ConfigHelper: once
 * to show the "hotKeywords" list as tappable tags, and once to feed the same list to the search
 * view as suggestions and open it. Tapping a tag in either tag group calls search, which puts a
 * new query on the embedded list fragment and asks it to reload. The list fragment is created in
 * onCreateView, so search depends on onCreateView having run first.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mh.composition.ConfigHelper;
import com.mh.composition.Constants;
import com.mh.composition.R;
import com.mh.composition.model.parse.Composition;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class SearchFragment extends SwipeBackFragment {

    MaterialSearchView searchView;

    TagGroup hotKeywordsTagGroup;

    TagGroup searchHistoryTagGroup;

    FrameLayout resultContainer;

    /**
     * Created once per view in onCreateView; search assigns its query field directly before each
     * reload.
     */
    CompositionListFragment compositionListFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        searchView = rootView.findViewById(R.id.search_view);

        hotKeywordsTagGroup = rootView.findViewById(R.id.hot_keywords_group);
        // Both tag groups share one listener, so a hot keyword and a history entry run the same
        // search.
        hotKeywordsTagGroup.setOnTagClickListener(onTagClickListener);

        searchHistoryTagGroup = rootView.findViewById(R.id.search_history_group);
        searchHistoryTagGroup.setOnTagClickListener(onTagClickListener);

        resultContainer = rootView.findViewById(R.id.result_container);

        compositionListFragment = new CompositionListFragment();
        // Loaded into result_container as the root child, so the results appear inside this screen
        // instead of on a separate page.
        loadRootFragment(R.id.result_container, compositionListFragment);

        return attachToSwipeBack(rootView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        loadHotKeywords();
        loadSearchHistory();
        requestEdit();
    }

    void loadHotKeywords() {
        ConfigHelper.getConfig(new ConfigHelper.IConfigCallback() {
            @Override
            public void done(ParseConfig config, ParseException e) {
                // On a config error the tags are left as they were and the stack trace is only
                // printed.
                if (e != null) {
                    e.printStackTrace();
                    return;
                }
                // A missing "hotKeywords" entry falls back to an empty list, so the tag group
                // shows no tags instead of failing.
                List<String> hotKeywords = config.getList("hotKeywords", new ArrayList<String>());
                hotKeywordsTagGroup.setTags(hotKeywords);
            }
        });
    }

    void loadSearchHistory() {
    }

    void requestEdit() {
        ConfigHelper.getConfig(new ConfigHelper.IConfigCallback() {
            @Override
            public void done(ParseConfig config, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                    return;
                }

                List<String> hotKeywords = config.getList("hotKeywords", new ArrayList<String>());
                // The suggestion API takes an array, so the list is copied into one sized exactly
                // to it; an empty list gives an empty array.
                String[] arr = new String[hotKeywords.size()];
                hotKeywords.toArray(arr);

                // Suggestions are set before the search view opens, so it opens already listing
                // the hot keywords.
                searchView.setSuggestions(arr);
                searchView.showSuggestions();
                searchView.showSearch();
            }
        });
    }

    /**
     * Field initializers run before onCreateView, so this listener already exists when the tag
     * groups are wired to it.
     */
    TagGroup.OnTagClickListener onTagClickListener = new TagGroup.OnTagClickListener() {
        @Override
        public void onTagClick(String text) {
            search(text);
        }
    };

    /**
     * Hides the result container while the watched view has focus and shows it again once focus is
     * lost.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                resultContainer.setVisibility(View.INVISIBLE);
            } else {
                resultContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Points the result list at the compositions whose content matches the keyword, 20 rows a
     * page, and makes results visible before reloading so a hidden container does not swallow the
     * refresh.
     */
    void search(String keyword) {
        resultContainer.setVisibility(View.VISIBLE);
        compositionListFragment.query = new ParseQuery<Composition>("Composition")
                .whereFullText("content", keyword)
                .selectKeys(Constants.COMPOSITION_LIST_SELECT_KEY)
                .setLimit(20);
        compositionListFragment.reload();
    }
}
