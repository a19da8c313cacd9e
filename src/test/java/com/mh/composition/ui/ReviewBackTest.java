/*
 * Tests the ReviewFragment form and the ways a screen closes, against the app's server. openReview
 * posts the event that opens the form, fills it in and taps submit. Each test builds a contact
 * made unique with System.nanoTime, so reviewsFrom, a REST query filtered on that contact, sees
 * only that test's own saved entries. The back test opens the About screen by event and closes it
 * first by its back button and then by a swipe.
 */
package com.mh.composition.ui;

import static com.mh.composition.TestSupport.find;
import static com.mh.composition.TestSupport.rest;
import static com.mh.composition.TestSupport.startMain;
import static com.mh.composition.TestSupport.top;
import static com.mh.composition.TestSupport.waitFor;
import static com.mh.composition.TestSupport.withPermission;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mh.composition.MainActivity;
import com.mh.composition.R;
import com.mh.composition.event.OpenMenuEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The review form, and the back button and left-edge swipe that close a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewBackTest {

    static ReviewFragment openReview(MainActivity activity, String content, String contact) {
        // Menu index 2 is expected to open ReviewFragment; the back test uses 4 for About.
        EventBus.getDefault().post(new OpenMenuEvent(2));
        ReviewFragment review = top(activity, ReviewFragment.class);
        ((EditText) find(review.getView(), R.id.content_edittext)).setText(content);
        ((EditText) review.getView().findViewById(R.id.contact_edittext)).setText(contact);
        review.getView().findViewById(R.id.submit_button).performClick();
        return review;
    }

    static String reviewsFrom(String contact) throws Exception {
        // The where parameter is a JSON filter on contact, URL-encoded. The raw response body is
        // returned for substring checks.
        return rest("GET", "/classes/Review?where=" + java.net.URLEncoder.encode(
                "{\"contact\":\"" + contact + "\"}", "UTF-8"), null);
    }

    @Test
    public void reviewIsSavedTrimmedThenTheScreenCloses() throws Exception {
        MainActivity activity = startMain();
        String contact = "qq" + System.nanoTime();
        // The content is padded with spaces. The stored entry must hold it without them, and the
        // form then closes back to home.
        openReview(activity, "  写得很好  ", contact);
        waitFor(() -> activity.getString(R.string.submit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reviewsFrom(contact).contains("\"content\":\"写得很好\""));
        assertTrue(activity.getTopFragment() instanceof com.mh.composition.ui.HomeFragment);
    }

    @Test
    public void leavingBeforeTheSaveEndsStillSavesAndToasts() throws Exception {
        MainActivity activity = startMain();
        String contact = "left" + System.nanoTime();
        openReview(activity, "内容", contact);
        // Back is pressed right after submit. The toast and the stored entry must still arrive
        // after the screen is gone.
        activity.onBackPressed();
        waitFor(() -> activity.getString(R.string.submit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reviewsFrom(contact).contains("\"content\":\"内容\""));
    }

    @Test
    public void blankReviewIsRefusedAndAFailedSaveStays() throws Exception {
        MainActivity activity = startMain();
        String contact = "blank" + System.nanoTime();
        // Spaces and a newline count as blank. The form refuses them with a toast before any save
        // and stays on top.
        ReviewFragment review = openReview(activity, " \n ", contact);
        assertEquals(activity.getString(R.string.no_review_tips), ShadowToast.getTextOfLatestToast());
        assertSame(review, activity.getTopFragment());

        withPermission("Review", "create", false, () -> {
            activity.onBackPressed();
            ReviewFragment failed = openReview(activity, "内容", contact);
            // Matches both "Permission" and "permission" in the toast text.
            waitFor(() -> ShadowToast.getTextOfLatestToast().contains("ermission"));
            assertSame(failed, activity.getTopFragment());
        });
        // Neither the blank attempt nor the denied attempt stored anything for this contact.
        assertEquals("{\"results\":[]}", reviewsFrom(contact));
    }

    static void swipe(View view, float fromX, float toX) {
        // Sends a down, two moves and an up at y 200 over 150 ms, then idles so that posted work
        // runs before the caller checks the top screen.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backButtonAndLeftEdgeSwipeCloseTheScreen() {
        MainActivity activity = startMain();
        HomeFragment home = top(activity, HomeFragment.class);
        EventBus.getDefault().post(new OpenMenuEvent(4));
        find(top(activity, AboutFragment.class).getView(), R.id.back_button).performClick();
        assertSame(home, activity.getTopFragment());

        EventBus.getDefault().post(new OpenMenuEvent(4));
        View about = top(activity, AboutFragment.class).getView();
        // This swipe starts mid-screen, so it is not a left-edge swipe and About must stay on top.
        swipe(about, about.getWidth() / 2f, about.getWidth() - 1);
        assertTrue(activity.getTopFragment() instanceof AboutFragment);
        // The same drag starting 2 px from the left edge closes About and returns the same home
        // instance.
        swipe(about, 2, about.getWidth() - 1);
        assertSame(home, activity.getTopFragment());
    }
}
