/*
 * Tests of MainActivity's tabs, its update dialog, the rating prompt and the reroute to login.
 * Each test clears the open-screen list, starts the stub server, signs in and starts MainActivity.
 * Screens.run then advances the looper, and shown() reads which fragment fills the content
 * container. Most tests set the server's update.publish to false, so the update dialog only
 * appears in the test that sets it to true.
 */
package com.solnevik.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.LoginActivity;
import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.fragment.home.HomeFragment;
import com.solnevik.main.ui.me.MeFragment;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CourseCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The main screen: its three tabs, the update check and rating prompt, a session taken elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @org.junit.Before
    public void setUp() {
        // Empties the process-wide list of open screens before each test, so screens left by an
        // earlier test are not counted.
        Home.freshProcess();
    }

    private static boolean ratingPromptShown() {
        // The rating prompt is recognised by its text_tease_good view, and only while the dialog
        // is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.text_tease_good) != null) {
                return true;
            }
        }
        return false;
    }

    private static Object shown(MainActivity main) {
        // The fragment currently held in fl_main_content is the tab being shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
    }

    @Test
    public void tabsSwitchAndTakeTheirStyle() throws Exception {
        StubServer server = TestServer.start();
        server.state.update.publish = false;
        Home.signIn(server, "zhangsan");
        MainActivity main = (MainActivity) Screens.start(new Intent(Screens.app(), MainActivity.class));
        Screens.run(600);
        assertTrue(shown(main) instanceof HomeFragment);

        main.findViewById(R.id.tab_main_two).performClick();
        Screens.run(600);
        assertTrue(shown(main) instanceof CourseCenterFragment);
        // The selected tab's label is expected in the colour of resource text_bg_un_click.
        int selected = ContextCompat.getColor(main, R.color.text_bg_un_click);
        assertEquals(selected, ((TextView) main.findViewById(R.id.main_tv_tab_two)).getCurrentTextColor());

        main.findViewById(R.id.tab_main_three).performClick();
        Screens.run(600);
        assertTrue(shown(main) instanceof MeFragment);
        assertEquals(selected, ((TextView) main.findViewById(R.id.main_tv_tab_three)).getCurrentTextColor());
    }

    @Test
    public void afterABuyTheCourseCentreIsTheCurrentTabAndBackOrTheHomeTabLeadsHome() throws Exception {
        StubServer server = TestServer.start();
        server.state.update.publish = false;
        Home.signIn(server, "zhangsan");
        // The "BuySuccess" extra makes the course centre, not home, the first tab shown.
        Intent bought = new Intent(Screens.app(), MainActivity.class).putExtra("BuySuccess", "1");
        MainActivity main = (MainActivity) Screens.start(bought);
        Screens.run(600);
        assertTrue(shown(main) instanceof CourseCenterFragment);
        main.findViewById(R.id.tab_main_one).performClick();
        Screens.run(600);
        assertTrue(shown(main) instanceof HomeFragment);

        // A second start with the same intent shows that back from the course centre returns to
        // the home tab instead of leaving the screen.
        main = (MainActivity) Screens.start(bought);
        Screens.run(600);
        main.onBackPressed();
        Screens.run(600);
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.tab_main_two).performClick();
        Screens.run(600);
        assertTrue(shown(main) instanceof CourseCenterFragment);
    }

    @Test
    public void anOptionalUpdateIsOfferedWithItsNotes() throws Exception {
        StubServer server = TestServer.start();
        server.state.update.publish = true;
        server.state.update.forced = false;
        Home.signIn(server, "zhangsan");
        Screens.start(new Intent(Screens.app(), MainActivity.class));
        // 1.5 s gives the update check time to get the server's reply and show its dialog.
        Screens.run(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(server.state.update.info, ((TextView) dialog.findViewById(R.id.tv_updateinfo)).getText().toString());
        server.state.update.publish = false;
    }

    @Test
    public void theRatingPromptComesFromTheFifthLaunchOn() throws Exception {
        StubServer server = TestServer.start();
        server.state.update.publish = false;
        Home.signIn(server, "zhangsan");
        // The stored launch count is 4. The first start raises it to 5 without a prompt, and the
        // second start shows the prompt.
        SpUtils.setAppLaunchNumber(4);
        Screens.start(new Intent(Screens.app(), MainActivity.class));
        Screens.run(1500);
        assertTrue(!ratingPromptShown());
        assertEquals(5, SpUtils.getAppLaunchNumber());
        Screens.start(new Intent(Screens.app(), MainActivity.class));
        Screens.run(1500);
        assertTrue(ratingPromptShown());
    }

    @Test
    public void aSessionTakenElsewhereLeadsToLogin() throws Exception {
        StubServer server = TestServer.start();
        server.state.update.publish = false;
        Home.signIn(server, "zhangsan");
        // Built through an ActivityController, so the same instance can later be handed the
        // reroute intent with newIntent.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Screens.app(), MainActivity.class)).setup();
        Screens.run(600);
        // With every session gone, the server refuses the next request made by the new channel.
        server.state.sessions.clear();
        // the next request of the new channel is refused as 1110002 and routed to MainActivity
        c.get().findViewById(R.id.tab_main_three).performClick();
        Intent reroute = null;
        // Polls for at most 10 s of wall-clock time, running the looper 100 ms per round. Started
        // intents that lack the RETROFITMANAGER marker are consumed and skipped.
        for (long end = System.currentTimeMillis() + 10000; reroute == null && System.currentTimeMillis() < end; ) {
            Screens.run(100);
            Intent i = shadowOf(Screens.app()).getNextStartedActivity();
            if (i != null && MainActivity.RETROFITMANAGER.equals(i.getStringExtra(MainActivity.ACTIVITY_FROM))) {
                reroute = i;
            }
        }
        // Delivering the reroute intent to the running screen must start LoginActivity and finish
        // the main screen.
        c.newIntent(reroute);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }
}
