/*
 * Tests CompositionListFragment against the backend. Pages of 20 load as the list is scrolled to
 * its end, until a short page stops further loading. The loading text shows before the answer
 * arrives and the empty text after an answer with no rows. A failed query shows the error view,
 * and tapping it reruns the query. Every screen is opened on top of a freshly started
 * MainActivity.
 */
package com.mh.composition.ui;

import static com.mh.composition.TestSupport.layout;
import static com.mh.composition.TestSupport.rows;
import static com.mh.composition.TestSupport.shows;
import static com.mh.composition.TestSupport.startMain;
import static com.mh.composition.TestSupport.top;
import static com.mh.composition.TestSupport.waitFor;
import static com.mh.composition.TestSupport.withPermission;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mh.composition.MainActivity;
import com.mh.composition.R;
import com.mh.composition.event.OpenSearchEvent;
import com.mh.composition.event.OpenSubCategoryEvent;
import com.mh.composition.model.parse.Composition;
import com.parse.ParseQuery;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * CompositionListFragment's loading, empty and error views, and its pages of 20.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionListTest {

    /**
     * Scrolling to the last row lets the list request its next page; the method waits until the
     * list holds at least expected rows and returns the count seen then.
     */
    static int scrollToEnd(RecyclerView list, int expected) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() >= expected);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getAdapter().getItemCount();
    }

    @Test
    public void loadsMorePagesOfTwentyUntilAShortPage() throws Exception {
        MainActivity activity = startMain();
        EventBus.getDefault().post(new OpenSubCategoryEvent("写人"));
        SubCategoryCompositionInfoListFragment screen = top(activity, SubCategoryCompositionInfoListFragment.class);
        RecyclerView list = rows(screen.getView(), R.id.recycler_view, 20);
        // Exactly one page of 20 rows at first.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(40, scrollToEnd(list, 40));
        // 20 + 20 + 15 = 55: the third page comes back short with 15 rows.
        assertEquals(55, scrollToEnd(list, 55));

        // After the short page, scrolling to the end again, waiting a second and running the
        // looper must add nothing, so 55 stays the total.
        scrollToEnd(list, 55);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(55, list.getAdapter().getItemCount());
    }

    @Test
    public void showsLoadingThenEmptyView() {
        MainActivity activity = startMain();
        EventBus.getDefault().post(new OpenSearchEvent("没有这个词"));
        // Laid out at once, before the looper runs the backend's answer.
        View root = activity.getTopFragment().getView();
        // Measuring and laying out the window directly lets the loading text count as shown before
        // any looper run delivers the result.
        layout(activity.getWindow().getDecorView());
        assertTrue(shows(root, activity.getString(R.string.loading)));
        waitFor(() -> shows(root, activity.getString(R.string.empty)));
    }

    @Test
    public void errorViewReloadsOnTap() throws Exception {
        MainActivity activity = startMain();
        // Review allows no public find, so this query fails until the test allows it.
        CompositionListFragment fragment = CompositionListFragment.newInstance(
                new ParseQuery<Composition>("Review").whereEqualTo("contact", "none" + System.nanoTime()));
        // Started directly with the custom query; the nanoTime suffix means that, once the query
        // succeeds, it can only come back with no rows.
        activity.start(fragment);
        View root = fragment.getView();
        String error = activity.getString(R.string.net_error);
        waitFor(() -> shows(root, error));
        withPermission("Review", "find", true, () -> {
            // With Review's find opened, tapping the error view reruns the same query, which now
            // succeeds with no rows; withPermission restores the stored permissions afterwards.
            fragment.errorView.performClick();
            waitFor(() -> shows(root, activity.getString(R.string.empty)));
        });
    }
}
