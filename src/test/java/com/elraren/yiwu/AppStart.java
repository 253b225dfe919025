/*
 * Walks the app from its launcher intent to the main screen and saves each screen it reaches as a
 * numbered PNG. First a member is registered and publishes a post, so the tabs have backend data
 * to show. Then LaunchActivity is opened, and each activity the app starts next is opened in turn
 * within a 15-second window, stopping at MainActivity. On the guide screen the test jumps to the
 * last page and clicks its button to move on. Finally each of the four bottom tabs is clicked and
 * captured.
 */
package com.elraren.yiwu;

import static com.elraren.yiwu.AppDriver.idleUntil;
import static com.elraren.yiwu.AppDriver.nextStarted;
import static com.elraren.yiwu.AppDriver.open;
import static com.elraren.yiwu.AppDriver.screenshot;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, as Android would do it: the launcher intent opens LaunchActivity against
 * the stand-in backend; each activity the app itself starts is followed, and each screen it shows
 * is saved as a PNG under target/screens/. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Paired by index with TAB_NAMES: the bottom-bar view to click and the file-name suffix for
     * its screenshot. Both arrays must stay the same length.
     */
    private static final int[] TABS = {R.id.find_ll, R.id.market_ll, R.id.word_ll, R.id.my_ll};
    private static final String[] TAB_NAMES = {"main_find", "main_market", "main_messages", "main_my"};

    @Test
    public void start() throws Exception {
        System.out.println("stand-in backend at " + AppDriver.backend().url());
        // A member who has published a post, so that the tabs have the backend's data to show.
        AppDriver.login("13900000000");
        // Reads back the login time LogInStatus stored, which the issue route takes as its
        // timestamp.
        String token = new LogInStatus(RuntimeEnvironment.getApplication()).getLoginTime();
        AppDriver.post("issue", "timestamp", token, "type", "发布帖子", "content", "第一次来义乌，分享一下今天的收获");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        Activity screen = open(launcher);
        screenshot(screen, "1_splash");
        int step = 2;
        // Polls every 100 ms. If MainActivity is never reached, the loop simply ends after 15 s
        // and the tab clicks below run on whatever screen was opened last.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            AppDriver.idleFor(100);
            Intent next = nextStarted(screen);
            if (next != null) {
                screen = open(next);
                AppDriver.idleFor(1500);
                String name = next.getComponent().getShortClassName();
                // File names join the step number and the simple class name; step 3 opening
                // .activity.GuidanceActivity gives 3_GuidanceActivity.png. A name without a dot is
                // used whole, because lastIndexOf returns -1.
                screenshot(screen, step++ + "_" + name.substring(name.lastIndexOf('.') + 1));
                if (name.endsWith("MainActivity")) {
                    break;
                }
                if (name.endsWith("GuidanceActivity")) {
                    ViewPager pages = screen.findViewById(R.id.guidance_vp);
                    // Jumps to the last page (adapter count minus one) before clicking
                    // experience_tv. The loop's next pass then follows whatever activity that
                    // click starts.
                    pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                    AppDriver.idleFor(300);
                    screenshot(screen, step++ + "_guide_last_page");
                    screen.findViewById(R.id.experience_tv).performClick();
                }
            }
        }
        for (int i = 0; i < TABS.length; i++) {
            screen.findViewById(TABS[i]).performClick();
            AppDriver.idleFor(1500);
            screenshot(screen, step++ + "_" + TAB_NAMES[i]);
        }
        System.out.println("screens saved in " + AppDriver.SCREENS.getAbsolutePath());
    }
}
