/*
 * Drives the home screen in Robolectric against the app's data: a banner tap, a list row tap, the
 * search box with blank and real words, home while the banner query is denied, and searches posted
 * straight on the event bus. Each test starts its own MainActivity and reads the screen on top
 * after each step. Between steps it goes back so that the next step starts from home.
 */
package com.mh.composition.ui;

import static com.mh.composition.TestSupport.click;
import static com.mh.composition.TestSupport.find;
import static com.mh.composition.TestSupport.rows;
import static com.mh.composition.TestSupport.startMain;
import static com.mh.composition.TestSupport.text;
import static com.mh.composition.TestSupport.top;
import static com.mh.composition.TestSupport.withPermission;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mh.composition.MainActivity;
import com.mh.composition.R;
import com.mh.composition.adapter.CompositionListAdapter;
import com.mh.composition.event.OpenSearchEvent;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home's banners and compositions, and the search box.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    /**
     * Types a query into the search view's text field and presses the keyboard's search key. It
     * then runs the main looper so that work posted by the submit is done before the caller
     * asserts. The field is reached by child position inside the search view, so a change to that
     * view's own layout breaks this helper.
     */
    static void submit(MaterialSearchView searchView, String query) {
        EditText field = (EditText) ((ViewGroup) searchView.getChildAt(0)).getChildAt(0);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerTapSearchesItsKeywordAndRowTapOpensTheComposition() {
        MainActivity activity = startMain();
        HomeFragment home = top(activity, HomeFragment.class);
        RecyclerView list = rows(home.getView(), R.id.recycler_view, 21);
        Banner banner = home.getView().findViewById(R.id.banner);

        // The banner reports the page it is showing, and the test expects the first banner's
        // keyword as the title of the results screen.
        banner.performClick();
        SearchResultFragment result = top(activity, SearchResultFragment.class);
        assertEquals("春天", text(result.getView(), R.id.title_text_view));
        rows(result.getView(), R.id.recycler_view, 20);

        activity.onBackPressed();
        // This is read before the tap. With a header at adapter position 0, row 1 is data item 0,
        // so the opened composition must carry this object id.
        String objectId = ((CompositionListAdapter) list.getAdapter()).getItem(0).getObjectId();
        click(list, 1);
        assertEquals(objectId, top(activity, CompositionFragment.class).id);
    }

    @Test
    public void searchBoxOpensResultsForAWordIgnoresBlankAndClosesOnBack() {
        MainActivity activity = startMain();
        HomeFragment home = top(activity, HomeFragment.class);
        find(home.getView(), R.id.search_button).performClick();
        MaterialSearchView searchView = home.getView().findViewById(R.id.search_view);
        assertTrue(searchView.isSearchOpen());

        // A query of only spaces is ignored: home stays on top and the search box stays open.
        submit(searchView, "   ");
        assertSame(home, activity.getTopFragment());
        assertTrue(searchView.isSearchOpen());

        // While the search box is open, back closes only the box and does not finish the activity.
        activity.onBackPressed();
        assertFalse(searchView.isSearchOpen());
        assertFalse(activity.isFinishing());

        searchView.showSearch();
        submit(searchView, "梦想");
        assertFalse(searchView.isSearchOpen());
        SearchResultFragment result = top(activity, SearchResultFragment.class);
        assertEquals("梦想", text(result.getView(), R.id.title_text_view));
        assertEquals(3, rows(result.getView(), R.id.recycler_view, 3).getAdapter().getItemCount());
    }

    @Test
    public void homeListsCompositionsWhenTheBannerQueryFails() throws Exception {
        // The find on the Banner class is denied while home loads, and the composition list must
        // still fill to 21 rows.
        withPermission("Banner", "find", false, () -> {
            HomeFragment home = top(startMain(), HomeFragment.class);
            assertEquals(21, rows(home.getView(), R.id.recycler_view, 21).getAdapter().getItemCount());
        });
    }

    @Test
    public void searchFindsWordsThatOnlyATitleOrATagHolds() {
        MainActivity activity = startMain();
        // A title is one whole word to the server's full-text search; a tag is a word of its own.
        String[] words = {"我的妈妈（5）", "写人"};
        int[] counts = {1, 20};
        for (int i = 0; i < words.length; i++) {
            // Posts the event that a submitted search would trigger, which skips the typing. Going
            // back after each word returns to home before the next search.
            EventBus.getDefault().post(new OpenSearchEvent(words[i]));
            SearchResultFragment result = top(activity, SearchResultFragment.class);
            assertEquals(words[i], text(result.getView(), R.id.title_text_view));
            assertEquals(counts[i], rows(result.getView(), R.id.recycler_view, counts[i]).getAdapter().getItemCount());
            activity.onBackPressed();
        }
    }
}
