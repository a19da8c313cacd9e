/*
 * Tests CompositionFragment against the backend and the local Realm. Each shown composition is
 * compared field by field with its row fetched over REST with the master key. Other checks cover
 * the ad banner, one visit record per composition with its time refreshed on reopen, collecting
 * and uncollecting, and a row without tags. Finally, four stacked screens must show the same data
 * after the activity is recreated. Rows that a test creates on the backend are deleted in a
 * finally block.
 */
package com.mh.composition.ui;

import static com.mh.composition.TestSupport.click;
import static com.mh.composition.TestSupport.recreate;
import static com.mh.composition.TestSupport.rest;
import static com.mh.composition.TestSupport.rows;
import static com.mh.composition.TestSupport.startMain;
import static com.mh.composition.TestSupport.text;
import static com.mh.composition.TestSupport.top;
import static com.mh.composition.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.mh.composition.MainActivity;
import com.mh.composition.R;
import com.mh.composition.config.ConfigMgr;
import com.mh.composition.event.OpenCompositionEvent;
import com.mh.composition.event.OpenGradeEvent;
import com.mh.composition.event.OpenSearchEvent;
import com.mh.composition.event.OpenSubCategoryEvent;
import com.mh.composition.model.db.DBCollectionComposition;
import com.mh.composition.model.db.DBVisitComposition;
import com.qq.e.ads.banner.BannerView;

import io.realm.Realm;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.gujun.android.taggroup.TagGroup;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompositionTest {
    /**
     * All DBVisitComposition rows in the default Realm, fetched again on each call so that waitFor
     * sees new writes.
     */
    static List<DBVisitComposition> visits() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(DBVisitComposition.class).findAll();
        }
    }

    /** Waits until the screen shows its composition, then checks it against the stored row. */
    static void assertShows(CompositionFragment screen) throws Exception {
        // A non-empty title marks the composition as loaded; comparing the fields before that
        // would race the fetch.
        waitFor(() -> screen.getView() != null && text(screen.getView(), R.id.title_text_view).length() > 0);
        // Reads the same row straight from the backend, by the id the screen was opened with.
        JSONObject stored = new JSONObject(rest("GET", "/classes/Composition/" + screen.id, null));
        assertEquals(stored.getString("title"), text(screen.getView(), R.id.title_text_view));
        String pattern = screen.getString(R.string.time_pattern);
        // The stored time is epoch milliseconds, formatted with the screen's own time_pattern in
        // the default locale so both sides match.
        assertEquals(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(stored.getLong("time"))),
                text(screen.getView(), R.id.time_text_view));
        StringBuilder content = new StringBuilder();
        JSONArray paragraphs = stored.getJSONArray("content");
        // Each paragraph becomes four tab characters, its text and a newline; for example, content
        // ["a","b"] must show as four tabs, a, newline, four tabs, b, newline.
        for (int i = 0; i < paragraphs.length(); i++) {
            content.append("\t\t\t\t").append(paragraphs.getString(i)).append("\n");
        }
        assertEquals(content.toString(), text(screen.getView(), R.id.content_text_view));
        // The TagGroup must hold exactly the first two stored tags, in order.
        JSONArray tags = stored.getJSONArray("tags");
        assertArrayEquals(new String[]{tags.getString(0), tags.getString(1)},
                ((TagGroup) screen.getView().findViewById(R.id.tag_group)).getTags());
    }

    @Test
    public void homeRowOpensCompositionWithAdBannerAndTwoOpensKeepOneVisit() throws Exception {
        MainActivity activity = startMain();
        HomeFragment home = top(activity, HomeFragment.class);
        // Adapter position 1 is the first composition under the header row.
        click(rows(home.getView(), R.id.recycler_view, 21), 1);
        CompositionFragment screen = top(activity, CompositionFragment.class);
        assertShows(screen);
        // With ads on, the banner container must then hold exactly one child, a BannerView.
        assertTrue(ConfigMgr.getInstance().showAd());
        ViewGroup banner = screen.getView().findViewById(R.id.banner_container);
        assertTrue(banner.getChildCount() == 1 && banner.getChildAt(0) instanceof BannerView);
        // Opening the screen records a single DBVisitComposition whose objectId is the opened
        // composition's id.
        waitFor(() -> visits().size() == 1);
        final DBVisitComposition first = visits().get(0);
        assertEquals(screen.id, first.getObjectId());

        // The 5 ms pause keeps the second visit's time strictly after the first, so after() can
        // tell them apart.
        Thread.sleep(5);
        activity.onBackPressed();
        click(rows(top(activity, HomeFragment.class).getView(), R.id.recycler_view, 21), 1);
        assertShows(top(activity, CompositionFragment.class));
        // Reopening the same row must update the visit's time rather than add a row: there is
        // still one visit, now with a later time.
        waitFor(() -> visits().stream().anyMatch(v -> v.getTime().after(first.getTime())));
        assertEquals(1, visits().size());
    }

    @Test
    public void collectButtonCollectsAndUncollects() throws Exception {
        MainActivity activity = startMain();
        // Finds the composition with srcId 5 through a REST query whose where clause is
        // URL-encoded JSON, limited to one result.
        String where = URLEncoder.encode("{\"srcId\":5}", "UTF-8");
        String id = new JSONObject(rest("GET", "/classes/Composition?limit=1&where=" + where, null))
                .getJSONArray("results").getJSONObject(0).getString("objectId");
        EventBus.getDefault().post(new OpenCompositionEvent(id));
        CompositionFragment screen = top(activity, CompositionFragment.class);
        assertShows(screen);
        // The uncollected state shows the collect drawable; a click switches it to collect_fill,
        // shows the success toast and stores a DBCollectionComposition with the shown title.
        assertEquals(R.drawable.collect, shadowOf(screen.collectButton.getBackground()).getCreatedFromResId());

        screen.collectButton.performClick();
        assertEquals(screen.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.collect_fill, shadowOf(screen.collectButton.getBackground()).getCreatedFromResId());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(text(screen.getView(), R.id.title_text_view),
                    realm.where(DBCollectionComposition.class).equalTo("objectId", id).findFirst().getTitle());
        }

        // A second click undoes it: the cancel toast, the collect drawable, and no collection row
        // left in Realm.
        screen.collectButton.performClick();
        assertEquals(screen.getString(R.string.collect_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.collect, shadowOf(screen.collectButton.getBackground()).getCreatedFromResId());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNull(realm.where(DBCollectionComposition.class).findFirst());
        }
    }

    @Test
    public void aCompositionWithoutTagsShowsAndIsRecordedAsVisited() throws Exception {
        MainActivity activity = startMain();
        // Creates a row without a tags field directly on the backend; the finally block deletes it
        // even when an assertion fails.
        String id = new JSONObject(rest("POST", "/classes/Composition",
                "{\"srcId\":9001,\"title\":\"无标签\",\"time\":0,\"content\":[\"正文\"]}")).getString("objectId");
        try {
            EventBus.getDefault().post(new OpenCompositionEvent(id));
            CompositionFragment screen = top(activity, CompositionFragment.class);
            waitFor(() -> visits().size() == 1);
            assertEquals("无标签", text(screen.getView(), R.id.title_text_view));
            // A missing tags field must leave the TagGroup empty while the visit is still
            // recorded.
            assertEquals(0, ((TagGroup) screen.getView().findViewById(R.id.tag_group)).getTags().length);
        } finally {
            rest("DELETE", "/classes/Composition/" + id, null);
        }
    }

    /**
     * Returns the first fragment of the given type among the recreated activity's support
     * fragments, failing the test if there is none.
     */
    static <T extends Fragment> T restored(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not restored");
    }

    /** The list that a screen loaded last into its container, once it holds count rows. */
    static void listsRows(Fragment screen, int count) {
        // The last entry of the child manager's list is taken as the most recently added fragment,
        // and its view must hold recycler_view.
        List<Fragment> children = screen.getChildFragmentManager().getFragments();
        rows(children.get(children.size() - 1).getView(), R.id.recycler_view, count);
    }

    @Test
    public void openScreensShowTheSameAfterTheActivityIsRecreated() throws Exception {
        MainActivity activity = startMain();
        String id = new JSONObject(rest("GET", "/classes/Composition?limit=1", null))
                .getJSONArray("results").getJSONObject(0).getString("objectId");
        // Four screens are stacked by events: the grade list at the bottom, then the subcategory
        // list, the search and the composition on top.
        EventBus.getDefault().post(new OpenGradeEvent("一年级"));
        EventBus.getDefault().post(new OpenSubCategoryEvent("写人"));
        EventBus.getDefault().post(new OpenSearchEvent("梦想"));
        EventBus.getDefault().post(new OpenCompositionEvent(id));
        top(activity, CompositionFragment.class);

        // recreate() rebuilds MainActivity as after a rotation; each restored screen must come
        // back with its own argument and reload its data.
        MainActivity again = recreate();
        GradeCompositionInfoListFragment grade = restored(again, GradeCompositionInfoListFragment.class);
        // Only the grade title is awaited; after it, each list must refill to 20 rows, or at least
        // 3 for the search, and the composition must match its stored row.
        waitFor(() -> "一年级".equals(text(grade.getView(), R.id.title_text_view)));
        listsRows(grade, 20);
        SubCategoryCompositionInfoListFragment sub = restored(again, SubCategoryCompositionInfoListFragment.class);
        assertEquals("写人", text(sub.getView(), R.id.title_text_view));
        listsRows(sub, 20);
        SearchResultFragment search = restored(again, SearchResultFragment.class);
        assertEquals("梦想", text(search.getView(), R.id.title_text_view));
        listsRows(search, 3);
        assertShows(restored(again, CompositionFragment.class));
    }
}
