/*
 * Robolectric tests start DevStartupActivity from the app's launch intent, click its three device
 * tiles and read back the intent each click starts. Each test first sets up the shadow package
 * manager by installing vendor packages, registering activities or turning on activity checking.
 * This decides whether the same tap should reach the vendor app, a toast, a store page or a plain
 * view intent.
 */
package com.zenvonia.CRAIG_SMART;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevStartupActivityTest {
    /**
     * These are parallel arrays: the tile at index i is expected to open PACKAGES[i], so both must
     * keep the same order and length.
     */
    private static final int[] TILES = {R.id.lay_DevCamera, R.id.lay_DevPlug, R.id.lay_DevLED};
    private static final String[] PACKAGES = {
            "com.sample_vendor.ISMART_CAM", "com.sample_vendor.ISMART_PLUG", "com.sample_vendor.ISMART_LED"};

    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    private DevStartupActivity activity;

    // Started as the launcher starts it, from the manifest's MAIN/LAUNCHER entry.
    @Before
    public void launch() {
        Intent launcher = pm.getLaunchIntentForPackage("com.zenvonia.CRAIG_SMART");
        activity = Robolectric.buildActivity(DevStartupActivity.class, launcher).setup().get();
    }

    // Starting an activity that no package holds then throws, as on a device.
    private void checkActivities() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(pm).installPackage(info);
    }

    private Intent tap(int tile) {
        activity.findViewById(tile).performClick();
        // Takes the intent the click started from the shadow's queue; it is null if the click
        // started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsThreeTilesWithoutTitleBar() {
        assertTrue(activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        for (int tile : TILES) {
            assertTrue(activity.findViewById(tile).isShown());
        }
    }

    @Test
    public void installedAppStartsInNewTask() {
        checkActivities();
        for (int i = 0; i < TILES.length; i++) {
            install(PACKAGES[i]);
            // For the first tile this is
            // com.sample_vendor.ISMART_CAM/com.sample_vendor.ISMART_CAM.MainActivity; registering
            // it lets the checked start resolve.
            ComponentName main = new ComponentName(PACKAGES[i], PACKAGES[i] + ".MainActivity");
            shadowOf(pm).addActivityIfNotPresent(main);
            Intent started = tap(TILES[i]);
            assertEquals(main, started.getComponent());
            // Exact equality, so any extra flag on the intent fails the test.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        }
    }

    @Test
    public void installedPackageIsFoundIgnoringCase() {
        // Installed in lower case while the tile uses mixed case; the expected package is the
        // tile's spelling, and checking is off so no activity is registered.
        install("com.sample_vendor.ismart_plug");
        assertEquals(PACKAGES[1], tap(R.id.lay_DevPlug).getComponent().getPackageName());
    }

    @Test
    public void missingActivityShowsToast() {
        checkActivities();
        install(PACKAGES[2]);
        // The package exists but has no registered activity, so with checking on, a toast is
        // expected instead of a start.
        tap(R.id.lay_DevLED);
        assertEquals("null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingAppOpensItsStorePage() {
        for (int i = 0; i < TILES.length; i++) {
            // Nothing is installed and checking is off, so the store component need not exist.
            Intent started = tap(TILES[i]);
            assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGES[i], started.getDataString());
            assertEquals("com.android.vending.AssetBrowserActivity", started.getComponent().getClassName());
        }
    }

    @Test
    public void storeAppAbsentOpensPlainViewIntent() {
        // With checking on and no store activity registered, only the browser below handles https
        // view intents, so the started intent must carry no component.
        checkActivities();
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(pm).addActivityIfNotPresent(browser);
        shadowOf(pm).addIntentFilterForActivity(browser, filter);

        Intent started = tap(R.id.lay_DevCamera);
        assertNull(started.getComponent());
        assertTrue(started.getDataString().endsWith("id=" + PACKAGES[0]));
    }
}
