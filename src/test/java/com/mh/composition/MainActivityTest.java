/*
 * Starts MainActivity against the local backend and checks what the first screen shows: the splash
 * activity launched, all four tabs visible, and the Home list filled. While checking, it builds a
 * text dump of the tab labels, the banner title and the first 20 compositions' titles and tags,
 * then prints it.
 */
package com.mh.composition;

import static com.mh.composition.TestSupport.rows;
import static com.mh.composition.TestSupport.startMain;
import static com.mh.composition.TestSupport.text;
import static com.mh.composition.TestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mh.composition.ad.SplashAdActivity;
import com.mh.composition.adapter.CompositionListAdapter;
import com.mh.composition.model.parse.Composition;
import com.mh.composition.ui.HomeFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starting the app: MainActivity with its tabs, the splash and Home. Also prints what the first
 * screen shows (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTabsSplashAndHomeFilledFromTheBackend() {
        MainActivity activity = startMain();

        // Config not loaded yet when MainActivity starts: ads are on, so the splash screen opens.
        assertEquals(SplashAdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // These are the same ids, in the same order, as MainActivity's tabIds, so the printed line
        // lists the labels from Home to Mine.
        int[] tabs = {R.id.tab_home, R.id.tab_category, R.id.tab_grade, R.id.tab_mine};
        StringBuilder screen = new StringBuilder("tabs:");
        for (int tab : tabs) {
            assertTrue(activity.findViewById(tab).isShown());
            screen.append(' ').append(text(activity.getWindow().getDecorView(), tab));
        }
        HomeFragment home = top(activity, HomeFragment.class);
        // rows() counts the header, so 21 means the header row plus the 20 compositions read from
        // the adapter below.
        RecyclerView list = rows(home.getView(), R.id.recycler_view, 21);
        assertEquals(21, list.getAdapter().getItemCount());

        Banner banner = home.getView().findViewById(R.id.banner);
        // The banner's second child is cast to TextView to read the title shown over the current
        // image.
        screen.append("\nbanner: ").append(((TextView) banner.getChildAt(1)).getText());
        CompositionListAdapter adapter = (CompositionListAdapter) list.getAdapter();
        for (int i = 0; i < 20; i++) {
            Composition composition = adapter.getItem(i);
            screen.append("\n  ").append(composition.getTitle()).append(' ').append(composition.getTags());
        }
        System.out.println(screen);
    }
}
