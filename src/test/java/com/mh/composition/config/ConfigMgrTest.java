/*
 * Tests how ConfigMgr loads the Config row for this build. A matching seeded row turns ads on.
 * With no matching row, or a query that fails, the result is an unsaved Config with ads off. Each
 * load runs on a freshly built manager, and the static instance is cleared after every test.
 */
package com.mh.composition.config;

import static com.mh.composition.TestSupport.waitFor;
import static com.mh.composition.TestSupport.withPermission;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mh.composition.model.parse.Config;

import bolts.Task;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigMgrTest {

    /** Loads on a fresh manager, so App's own load (bound to the old one) cannot interfere. */
    private static Config load() {
        ConfigMgr.instance = null;
        Task<Config> task = ConfigMgr.getInstance().loadConfig();
        waitFor(() -> task.isCompleted());
        return task.getResult();
    }

    /** The manager is static across test classes: leave none with an empty Config behind. */
    @After
    public void forgetConfig() {
        ConfigMgr.instance = null;
    }

    @Test
    public void seededRowForManifestChannelAndVersionTurnsAdsOn() {
        ConfigMgr.instance = null;
        // showAd() is already true before any load, which is the value MainActivity sees if it
        // starts before the load ends.
        assertTrue(ConfigMgr.getInstance().showAd()); // before loading
        assertTrue(load().showAd());
        assertTrue(ConfigMgr.getInstance().showAd());
    }

    @Test
    public void noRowOrFailedQueryGivesEmptyConfigWithoutAds() throws Exception {
        // Version code 99 has no seeded row, so the query finds nothing and an unsaved Config
        // comes back with a null objectId.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.mh.composition").setLongVersionCode(99);
        Config config = load();
        assertNull(config.getObjectId());
        assertFalse(config.showAd());
        assertFalse(ConfigMgr.getInstance().showAd());

        // Restores version code 1, so that a null objectId below can come only from the closed
        // find permission, not from an unmatched version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.mh.composition").setLongVersionCode(1);
        withPermission("Config", "find", false, () -> {
            assertNull(load().getObjectId());
            assertFalse(ConfigMgr.getInstance().showAd());
        });
    }
}
