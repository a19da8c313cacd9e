/*
 * Hosts the four tab fragments, all added at once into main_container, and switches between them
 * by hiding one and showing another. currentTab holds the shared state that the click listeners
 * read and update. While the activity is registered on EventBus, between onCreate and onDestroy,
 * each Open event pushes a detail screen on top of the tabs, built from the event's payload. At
 * creation it launches SplashAdActivity if ConfigMgr reports that ads are on.
 */
package com.mh.composition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mh.composition.ad.SplashAdActivity;
import com.mh.composition.config.ConfigMgr;
import com.mh.composition.event.OpenCategoryEvent;
import com.mh.composition.event.OpenCompositionEvent;
import com.mh.composition.event.OpenGradeEvent;
import com.mh.composition.event.OpenMenuEvent;
import com.mh.composition.event.OpenSearchEvent;
import com.mh.composition.event.OpenSubCategoryEvent;
import com.mh.composition.ui.AboutFragment;
import com.mh.composition.ui.CategoryFragment;
import com.mh.composition.ui.CollectionFragment;
import com.mh.composition.ui.CompositionFragment;
import com.mh.composition.ui.GradeCompositionInfoListFragment;
import com.mh.composition.ui.GradeFragment;
import com.mh.composition.ui.HomeFragment;
import com.mh.composition.ui.MineFragment;
import com.mh.composition.ui.ReviewFragment;
import com.mh.composition.ui.SearchResultFragment;
import com.mh.composition.ui.SubCategoryCompositionInfoListFragment;
import com.mh.composition.ui.SubCategoryFragment;
import com.mh.composition.ui.VisitHistoryFragment;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The start: four tabs (Home, Category, Grade, Mine) and the screens that the tabs' events open
 * on top of them. Shows the splash ad while the config says so.
 */
public class MainActivity extends SupportActivity {

    /**
     * tabs and tabIds are parallel arrays: tabIds[i] is the button that shows tabs[i], so
     * reordering one requires reordering the other.
     */
    final SupportFragment[] tabs = {new HomeFragment(), new CategoryFragment(), new GradeFragment(), new MineFragment()};
    final int[] tabIds = {R.id.tab_home, R.id.tab_category, R.id.tab_grade, R.id.tab_mine};
    /**
     * Index of the tab shown now; it also picks which tab is visible when the fragments are first
     * loaded.
     */
    int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // All four fragments are added here and only tabs[currentTab] is visible; later switches
        // only hide and show them, so each tab keeps its state.
        loadMultipleRootFragment(R.id.main_container, currentTab, tabs);
        for (int i = 0; i < tabIds.length; i++) {
            // A final copy of i, because the anonymous listener below cannot capture the changing
            // loop variable.
            final int tab = i;
            findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab already shown does nothing. For example, going from Home
                    // (0) to Grade (2) shows tabs[2], hides tabs[0], deselects tab_home, selects
                    // tab_grade and sets currentTab to 2.
                    if (tab != currentTab) {
                        showHideFragment(tabs[tab], tabs[currentTab]);
                        findViewById(tabIds[currentTab]).setSelected(false);
                        v.setSelected(true);
                        currentTab = tab;
                    }
                }
            });
        }
        findViewById(tabIds[currentTab]).setSelected(true);

        EventBus.getDefault().register(this);

        // This is decided once, from whatever ConfigMgr holds at this moment; ConfigMgrTest shows
        // showAd() is true before any load, so the splash can open before the config arrives.
        if (ConfigMgr.getInstance().showAd()) {
            startActivity(new Intent(this, SplashAdActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onOpenCategory(OpenCategoryEvent event) {
        start(SubCategoryFragment.newInstance(event.getCategory()));
    }

    @Subscribe
    public void onOpenSubCategory(OpenSubCategoryEvent event) {
        start(SubCategoryCompositionInfoListFragment.newInstance(event.getTag()));
    }

    @Subscribe
    public void onOpenGrade(OpenGradeEvent event) {
        start(GradeCompositionInfoListFragment.newInstance(event.getGrade()));
    }

    @Subscribe
    public void onOpenSearch(OpenSearchEvent event) {
        start(SearchResultFragment.newInstance(event.getKeyword()));
    }

    @Subscribe
    public void onOpenComposition(OpenCompositionEvent event) {
        start(CompositionFragment.newInstance(event.getId()));
    }

    @Subscribe
    public void onOpenMenu(OpenMenuEvent event) {
        // Menu ids 0, 1, 2 and 4 open screens; any other id, 3 included, falls to default and is
        // ignored.
        switch (event.getMenuId()) {
            case 0:
                start(new CollectionFragment());
                break;
            case 1:
                start(new VisitHistoryFragment());
                break;
            case 2:
                start(new ReviewFragment());
                break;
            case 4:
                start(new AboutFragment());
                break;
            default:
                break;
        }
    }
}
