/*
 * Robolectric checks of SplashAdActivity and ADActivity. With the three permissions granted, each
 * screen ends on its own once the ad request fails and finishes with a fade-in. Without them,
 * creation requests the permissions with code 1024, and a result with any denial shows a toast,
 * opens this app's settings page and finishes. Back and home keys never end either screen.
 */
package com.mh.composition.ad;

import static com.mh.composition.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.mh.composition.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /**
     * These are the three permissions both screens request, in the order the requests are asserted
     * to carry them.
     */
    private static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * When granted is true, PERMS are granted before creation so the screen goes straight to its
     * ad; otherwise only create() runs and the screen asks for the permissions itself.
     */
    private static Activity create(Class<? extends Activity> type, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        }
        return Robolectric.buildActivity(type).create().get();
    }

    @Test
    public void splashFallsBackFromGdtToTtThenFinishesWithFade() {
        Activity activity = create(SplashAdActivity.class, true);
        View skip = activity.findViewById(R.id.skip_view);
        // The INVISIBLE assertion below then proves that the finish path hides the skip view
        // again.
        skip.setVisibility(View.VISIBLE); // as after a countdown tick
        // Runs the looper until the ad error path finishes the activity; waitFor fails the test
        // after its 40-second limit.
        waitFor(activity::isFinishing);
        assertEquals(View.INVISIBLE, skip.getVisibility());
        // the TT request (with the screen's code id) was made and its error ended the screen
        assertTrue(ShadowLog.getLogsForTag("Composition").stream()
                .anyMatch(log -> log.msg.contains("YOUR_TT_SPLASH_CODE_ID")));
        // fade_in is the enter animation the screen requests as it finishes.
        assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void adActivityFinishesWhenGdtHasNoAd() {
        Activity activity = create(ADActivity.class, true);
        waitFor(activity::isFinishing);
        assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void deniedPermissionToastsOpensSettingsAndFinishes() {
        for (Class<? extends Activity> type : List.of(SplashAdActivity.class, ADActivity.class)) {
            Activity activity = create(type, false);
            // Without granted permissions, creation alone sends the request with code 1024 and all
            // three PERMS in order.
            assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertArrayEquals(PERMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            // Two grants and one denial are enough for the toast, the settings intent and the
            // finish asserted next.
            activity.onRequestPermissionsResult(1024, PERMS, new int[]{PackageManager.PERMISSION_GRANTED,
                    PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            // The settings intent targets this app's own package through a package: URI.
            assertEquals("package:com.mh.composition", settings.getDataString());
            assertTrue(type.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void backAndHomeKeysAreSwallowed() {
        for (Class<? extends Activity> type : List.of(SplashAdActivity.class, ADActivity.class)) {
            // setup() runs the full start sequence without granting PERMS, so each screen stays
            // waiting and no ad flow can finish it during the key checks.
            Activity activity = Robolectric.buildActivity(type).setup().get(); // waits for permissions
            // onKeyDown must return true for HOME, marking the key as handled; BACK down and up
            // then go through dispatchKeyEvent and must not finish the screen either.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(type.getSimpleName(), activity.isFinishing());
        }
    }
}
