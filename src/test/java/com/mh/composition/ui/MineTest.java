/*
 * Tests the Mine tab: its five rows open their screens, a row with no handling app shows a toast,
 * and the collection and visit-history lists read rows seeded into the default Realm. Each data
 * test writes its rows in one transaction before the app starts. It then opens the list through
 * the Mine tab and checks the order, the paging and the composition that a row tap opens.
 */
package com.mh.composition.ui;

import static com.mh.composition.TestSupport.click;
import static com.mh.composition.TestSupport.layout;
import static com.mh.composition.TestSupport.rows;
import static com.mh.composition.TestSupport.startMain;
import static com.mh.composition.TestSupport.text;
import static com.mh.composition.TestSupport.top;
import static com.mh.composition.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.composition.MainActivity;
import com.mh.composition.R;
import com.mh.composition.model.db.DBCollectionComposition;
import com.mh.composition.model.db.DBVisitComposition;
import com.mh.composition.model.db.IDBComposition;
import com.mh.composition.model.parse.Composition;
import com.parse.ParseObject;

import io.realm.Realm;

import java.util.Arrays;
import java.util.Date;

import me.yokeyword.fragmentation.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Set by mine(). open() and the tests read it only after mine() has run.
     */
    MainActivity activity;

    static Composition composition(String id) {
        // Builds a Parse object with the given object id and no server fetch. The title and tags
        // filled in here are what the rows show, such as "title v1".
        Composition composition = ParseObject.createWithoutData(Composition.class, id);
        composition.put("title", "title " + id);
        composition.put("tags", Arrays.asList("tag " + id));
        return composition;
    }

    /** Starts the app and opens the Mine tab's list. */
    RecyclerView mine() {
        activity = startMain();
        activity.findViewById(R.id.tab_mine).performClick();
        return rows(top(activity, MineFragment.class).getView(), R.id.recycler_view, 5);
    }

    /** Taps a Mine row and returns the list of the screen it opened. */
    RecyclerView open(int row, Class<? extends SupportFragment> screen, int count) {
        click(mine(), row);
        return rows(top(activity, screen).getView(), R.id.recycler_view, count);
    }

    /**
     * scrollToPosition only asks for a scroll. The layout pass and the idle make the list bind the
     * rows now in view and run any work they post.
     */
    static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getItem takes a data position. These lists have no header, so adapter and data positions
     * match: adapter position 3 is data item 3.
     */
    static String id(RecyclerView list, int position) {
        return ((IDBComposition) ((BaseQuickAdapter) list.getAdapter()).getItem(position)).getObjectId();
    }

    @Test
    public void mineRowsOpenTheirScreensAndUpWithoutStoreToastsNoMarket() {
        RecyclerView list = mine();
        assertEquals(5, list.getAdapter().getItemCount());
        // Indexed by row. Row 3 opens no screen, so the loop skips it.
        Class<?>[] screens = {CollectionFragment.class, VisitHistoryFragment.class, ReviewFragment.class, null,
                AboutFragment.class};
        for (int row : new int[]{0, 1, 2, 4}) {
            click(list, row);
            top(activity, screens[row].asSubclass(SupportFragment.class));
            activity.onBackPressed();
            top(activity, MineFragment.class);
        }
        // From here on, Robolectric makes startActivity throw when no activity resolves the
        // intent. Row 3 must then show the no_market toast and leave Mine on top.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(list, 3);
        assertEquals(activity.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
        assertEquals(MineFragment.class, activity.getTopFragment().getClass());
    }

    @Test
    public void collectionListPagesTwentyNewestFirstAndRowOpensComposition() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            // Seeds 25 rows collected one second apart from 1000000 ms, so c24 is the newest and
            // c0 the oldest.
            for (int i = 0; i < 25; i++) {
                DBCollectionComposition row = DBCollectionComposition.newInstance(composition("c" + i));
                row.realmSet$collectTime(new Date(1000000L + i * 1000L));
                realm.copyToRealmOrUpdate(row);
            }
            realm.commitTransaction();
        }
        // The first page holds 20 rows, newest first: positions 0 to 19 hold c24 down to c5.
        RecyclerView list = open(0, CollectionFragment.class, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("c24", id(list, 0));
        assertEquals("c5", id(list, 19));

        // Reaching the last row loads the remaining five, c4 to c0. Scrolling up and down again
        // must not load them twice, so the count stays 25.
        scrollTo(list, 19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("c0", id(list, 24));
        scrollTo(list, 0);
        scrollTo(list, 24);
        assertEquals(25, list.getAdapter().getItemCount());

        // Counting down from c24, position 3 is c21.
        click(list, 3);
        assertEquals("c21", top(activity, CompositionFragment.class).id);
    }

    @Test
    public void visitHistoryListsNewestFirstAndRowOpensComposition() {
        // The visit times are out of order. Sorted newest first, the ids are v1 (3000), v0 (2000)
        // and v2 (1000).
        long[] times = {2000, 3000, 1000};
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            for (int i = 0; i < times.length; i++) {
                DBVisitComposition row = DBVisitComposition.newInstance(composition("v" + i));
                row.realmSet$visitTime(new Date(times[i]));
                realm.copyToRealmOrUpdate(row);
            }
            realm.commitTransaction();
        }
        RecyclerView list = open(1, VisitHistoryFragment.class, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("v1", "v0", "v2"), Arrays.asList(id(list, 0), id(list, 1), id(list, 2)));
        assertEquals("title v1", text(list.getChildAt(0), R.id.name_text_view));

        click(list, 2);
        assertEquals("v2", top(activity, CompositionFragment.class).id);
    }
}
