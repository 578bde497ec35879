/*
 * Opens a daily paper on a fresh stub server and checks the contest screen's clock and its quit
 * dialog. The clock is read as the text of the title bar's operation button, and Screens.run moves
 * time on. The quit test checks the server state to confirm that giving up stores no practice.
 */
package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.main.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The paper screen's clock (counts up, stops while paused) and its quit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ContestTimerQuitTest {
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server per test, stopped in tearDown, so the quit test's empty-practice check
        // sees no leftovers.
        server = Practice.freshServer();
    }

    private static String clock(Activity contest) {
        return ((TextView) contest.findViewById(R.id.button_TitleBar_Operation)).getText().toString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clockCountsUpAndStandsStillWhilePaused() throws Exception {
        Activity contest = Practice.dailyPaper();
        // The clock text must change after 600 ms and stay fixed for 1000 ms while the continue
        // button is shown. It must move again once that button is tapped and hidden.
        String before = clock(contest);
        Screens.run(600);
        assertNotEquals(before, clock(contest));

        contest.findViewById(R.id.tv_Contest_Pause).performClick();
        View resume = contest.findViewById(R.id.btn_continue);
        assertEquals(View.VISIBLE, resume.getVisibility());
        String paused = clock(contest);
        Screens.run(1000);
        assertEquals(paused, clock(contest));

        resume.performClick();
        assertEquals(View.GONE, resume.getVisibility());
        Screens.run(1000);
        assertNotEquals(paused, clock(contest));
    }

    @Test
    public void quitDialogContinuesOrGivesUpWithoutHandingIn() throws Exception {
        Activity contest = Practice.dailyPaper();
        // Back asks first. Continue keeps the screen open and give up finishes it, and neither
        // hands in a practice for zhangsan.
        contest.findViewById(R.id.button_TitleBar_Back).performClick();
        Practice.press(contest, R.string.solnevik_warning_continue);
        assertFalse(contest.isFinishing());

        Screens.run(600);
        contest.findViewById(R.id.button_TitleBar_Back).performClick();
        Practice.press(contest, R.string.solnevik_warning_giveup);
        assertTrue(contest.isFinishing());
        assertTrue(server.state.donePractices(server.state.findUser("zhangsan")).isEmpty());
    }
}
