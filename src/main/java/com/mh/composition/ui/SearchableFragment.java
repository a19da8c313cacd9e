/*
 * Base for screens with a search bar. During lazy init it finds the search view and a search
 * button in the inflated layout, and tapping the button opens the search view. A non-blank submit
 * closes the view and posts an OpenSearchEvent with the query on the default EventBus. A back
 * press closes an open search before anything else handles it.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;

import com.mh.composition.R;
import com.mh.composition.event.OpenSearchEvent;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class SearchableFragment extends SupportFragment implements MaterialSearchView.OnQueryTextListener {
    MaterialSearchView searchView;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        View rootView = getView();
        // Subclass layouts must contain both search_view and search_button for this wiring to
        // work.
        if (rootView != null) {
            searchView = rootView.findViewById(R.id.search_view);
            searchView.setOnQueryTextListener(this);
            ImageButton searchButton = rootView.findViewById(R.id.search_button);
            searchButton.setOnClickListener(onSearchClickListener);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Blank or whitespace-only text, such as "   ", posts no event.
        if (query == null || query.trim().length() == 0)
            return false;
        searchView.closeSearch();
        OpenSearchEvent event = new OpenSearchEvent(query);
        EventBus.getDefault().post(event);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    View.OnClickListener onSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            searchView.showSearch();
        }
    };

    @Override
    public boolean onBackPressedSupport() {
        // The back press is consumed only to close an open search; returning false otherwise lets
        // the default back handling run.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
            return true;
        }
        return false;
    }
}
