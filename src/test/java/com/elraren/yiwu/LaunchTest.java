/*
 * Robolectric tests for the launcher splash, the first-run guide, the version check's update
 * dialog and the main screen's bottom tabs. setUp reads the backend store's "version" map and its
 * "erweima10" entry, and tests may change that entry. restoreVersion puts the entry back and
 * closes every splash that launch() recorded and that is still alive. waitForStart polls for the
 * next activity started from a given screen and returns its class name, or null when the wait runs
 * out. Tests that should skip the guide call guideSeen before launching.
 */
package com.elraren.yiwu;

import static com.elraren.yiwu.AppDriver.idleUntil;
import static com.elraren.yiwu.AppDriver.nextStarted;
import static com.elraren.yiwu.AppDriver.open;
import static com.elraren.yiwu.Screens.close;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.elraren.yiwu.Fragment.FindFragment;
import com.elraren.yiwu.Fragment.FreshMarketFragment;
import com.elraren.yiwu.Fragment.FreshMyFragment;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.GuidanceActivity;
import com.elraren.yiwu.activity.LaunchActivity;
import com.elraren.yiwu.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import yiwu.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The backend's own "version" map, not a copy, so a put here changes what the splash's version
     * check is answered with.
     */
    private Map<String, Object> version;
    /**
     * The "erweima10" value found before the test, put back after each test so a changed value
     * does not leak into the next one.
     */
    private Object installedCode;
    /**
     * Every splash opened through launch(), kept so teardown can close those still open.
     */
    private final List<Activity> splashes = new ArrayList<>();

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        // The store keeps its tables as plain maps, hence the unchecked cast.
        Backend backend = AppDriver.backend();
        version = (Map<String, Object>) backend.store.data.get("version");
        installedCode = version.get("erweima10");
    }

    @After
    public void restoreVersion() {
        version.put("erweima10", installedCode);
        // A splash left open keeps its update receiver, which the next test's splash would reach.
        for (Activity splash : splashes) {
            // A splash a test already closed itself is skipped.
            if (!splash.isDestroyed()) {
                close(splash);
            }
        }
    }

    private static Intent launcher() {
        // An explicit launcher intent: MAIN action, LAUNCHER category, aimed at LaunchActivity.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
    }

    private Activity launch() {
        // Recorded before returning so teardown sees it even if a later assertion fails.
        Activity splash = open(launcher());
        splashes.add(splash);
        return splash;
    }

    private static String waitForStart(Activity from, long millis) {
        // A one-slot array because the lambda can only capture effectively final locals; the
        // condition stores the intent that satisfied it.
        final Intent[] started = new Intent[1];
        try {
            // idleUntil signals a timeout with an AssertionError, which is turned into a null
            // result here.
            idleUntil(() -> (started[0] = nextStarted(from)) != null, millis);
        } catch (AssertionError timedOut) {
            return null;
        }
        // Only reached after the condition held, so started[0] is not null.
        return started[0].getComponent().getClassName();
    }

    private static void guideSeen() {
        // Writes "first" = "f" under "YiWu", the same value the first-launch test expects the
        // splash to write, so the splash skips the guide.
        RuntimeEnvironment.getApplication().getSharedPreferences("YiWu", Context.MODE_PRIVATE)
                .edit().putString("first", "f").commit();
    }

    @Test
    public void firstLaunchShowsGuideOnceThenMain() {
        // With no "first" flag, the splash starts the guide within ten seconds and sets the flag
        // on the way.
        Activity launch = launch();
        assertEquals(GuidanceActivity.class.getName(), waitForStart(launch, 10000));
        assertEquals("f", launch.getSharedPreferences("YiWu", Context.MODE_PRIVATE).getString("first", ""));

        // The guide is opened from a fresh intent rather than from the one the splash started.
        GuidanceActivity guide = open(nextIntentTo(GuidanceActivity.class));
        ViewPager pages = guide.findViewById(R.id.guidance_vp);
        // Moves to the last page of the adapter before tapping experience_tv.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        guide.findViewById(R.id.experience_tv).performClick();
        // The guide starts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), waitForStart(guide, 2000));
        assertTrue(guide.isFinishing());
    }

    private static Intent nextIntentTo(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void laterLaunchGoesToMainAfterSplash() {
        // The flag is set before launch, so the splash goes straight to main.
        guideSeen();
        Activity launch = launch();
        assertEquals(MainActivity.class.getName(), waitForStart(launch, 10000));
    }

    @Test
    public void failedVersionCheckStillLeavesSplash() {
        // Const.versionsUrl is static and shared by later tests, so it is restored in finally even
        // when an assertion fails.
        String versions = Const.versionsUrl;
        Const.versionsUrl = Const.major + "/no-such-versions"; // the backend answers 404
        try {
            Activity launch = launch();
            // No guide flag was set, so leaving the splash means starting the guide even though
            // the version request failed.
            assertEquals(GuidanceActivity.class.getName(), waitForStart(launch, 10000));
        } finally {
            Const.versionsUrl = versions;
        }
    }

    @Test
    public void newerVersionWaitsForUpdateOfferToClose() {
        guideSeen();
        // A value other than the installed one makes the check offer an update.
        version.put("erweima10", "99");
        Activity launch = launch();
        // Four seconds with nothing started shows the splash holds while the offer is pending.
        assertNull(waitForStart(launch, 4000));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the offer lets the splash move on to main.
        assertEquals(MainActivity.class.getName(), waitForStart(launch, 10000));

        // The splash has closed; a second launch in the same process offers the update again.
        close(launch);
        Activity again = launch();
        // Waits until a dialog is showing, not only created, because the first launch's dismissed
        // dialog is still the latest one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 6000);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(MainActivity.class.getName(), waitForStart(again, 10000));
    }

    @Test
    public void bottomTabsSwitchFragments() {
        // Opened directly; no splash or guide is involved.
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.market_ll).performClick();
        // Each tap is given 200 ms of idling before the shown fragment is checked.
        AppDriver.idleFor(200);
        assertEquals(FreshMarketFragment.class, shownTab(main));
        main.findViewById(R.id.my_ll).performClick();
        AppDriver.idleFor(200);
        assertEquals(FreshMyFragment.class, shownTab(main));
        main.findViewById(R.id.find_ll).performClick();
        AppDriver.idleFor(200);
        assertEquals(FindFragment.class, shownTab(main));
    }

    @Test
    public void recreatedMainShowsOneTab() {
        // setup() drives the screen through create, start and resume.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.market_ll).performClick();
        AppDriver.idleFor(1000);
        // After recreation the Find tab is the one shown, not the market tab chosen before.
        screen.recreate(); // with its saved state, as after a rotation
        AppDriver.idleFor(200);
        assertEquals(FindFragment.class, shownTab(screen.get()));

        // Recreated again before the 我的 tab's profile answers: the old tab drops the answer.
        AppDriver.login("13800370001");
        screen.get().findViewById(R.id.my_ll).performClick();
        // Runs only the tasks already due on the main looper, so the profile answer has not been
        // handled when recreate() follows.
        ShadowLooper.idleMainLooper();
        screen.recreate();
        AppDriver.idleFor(1000);
        assertEquals(FindFragment.class, shownTab(screen.get()));
    }

    /** The one tab fragment in the main screen's container that is not hidden. */
    private static Class<?> shownTab(MainActivity main) {
        // Stays null and is returned as null when no fragment in the container is visible.
        Class<?> shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.occupied_Layout && !fragment.isHidden()) {
                // Fails the test if a second visible fragment sits in the same container.
                assertNull(shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }
}
