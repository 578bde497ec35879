/*
 * Tests of the "me" tab's entries and of the target-area screen. tap() clicks a view, runs the
 * looper, and reports what was started: the class name, the intent's text when the intent has no
 * component, or null when nothing was started. Each getNextStartedActivity call consumes one
 * intent, so any intents queued at start are drained before the entries are tapped.
 */
package com.solnevik.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.activity.ActivityListActivity;
import com.solnevik.main.ui.AboutActivity;
import com.solnevik.main.ui.AnswerRecordActivity;
import com.solnevik.main.ui.LoginActivity;
import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.business.me.ExamTargetAreaActivity;
import com.solnevik.main.ui.me.AccountInfoActivity;
import com.solnevik.main.ui.me.FeedbackActivity;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.Logistics.LogisticsActivity;
import com.solnevik.main.ui.ztk_zhibo.lessonvideo.DownLoadManage;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DissLessionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The "me" tab: each entry opens the screen its code names; logout ends the session on both channels. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Returns the class name of the next started activity, the intent's text when it names no
     * component, or null when nothing was started.
     */
    private static String tap(MainActivity main, int id) throws Exception {
        main.findViewById(id).performClick();
        Screens.run(600);
        Intent i = shadowOf(Screens.app()).getNextStartedActivity();
        // An intent without a component, such as an implicit one, still shows up as text instead
        // of null, so "nothing started" stays distinguishable.
        return i == null ? null : i.getComponent() == null ? i.toString() : i.getComponent().getClassName();
    }

    @Test
    public void theTargetAreaChosenIsStoredOnTheServerAndInTheApp() throws Exception {
        StubServer server = TestServer.start();
        stubserver.State.User u = Home.signIn(server, "zhangsan");
        final android.app.Activity areas = Screens.start(new Intent(Screens.app(), ExamTargetAreaActivity.class));
        // Takes the first ListView in the window, found depth-first.
        final android.widget.ListView list = find(areas.getWindow().getDecorView());
        // At least three rows must exist, because the row at index 2 is tapped.
        TestServer.await(() -> list.getChildCount() >= 3);
        list.getChildAt(2).performClick();
        TestServer.await(areas::isFinishing);
        // Tapping the row at index 2 must store area 3 on the server's user object and, locally,
        // both the area id and its name.
        assertEquals(3, u.area);
        assertEquals(3, SpUtils.getArea());
        assertEquals("广东", SpUtils.getAreaname());
    }

    private static android.widget.ListView find(android.view.View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void entriesOpenTheirScreensAndLogoutEndsTheSession() throws Exception {
        Home.freshProcess();
        StubServer server = TestServer.start();
        server.state.update.publish = false;
        Home.signIn(server, "zhangsan");
        MainActivity main = (MainActivity) Screens.start(new Intent(Screens.app(), MainActivity.class));
        Screens.run(600);
        main.findViewById(R.id.tab_main_three).performClick();
        Screens.run(600);
        // Drains every intent queued while the tab opened, so each tap below sees only the intent
        // it caused.
        while (shadowOf(Screens.app()).getNextStartedActivity() != null) {
            // the chat SDK's permission request at start
        }

        assertEquals(AccountInfoActivity.class.getName(), tap(main, R.id.rl_account_info));
        assertEquals(ExamTargetAreaActivity.class.getName(), tap(main, R.id.rl_target_test));
        assertEquals(AnswerRecordActivity.class.getName(), tap(main, R.id.rl_record));
        // Records, errors and collections all open AnswerRecordActivity.
        assertEquals(AnswerRecordActivity.class.getName(), tap(main, R.id.rl_err));
        assertEquals(AnswerRecordActivity.class.getName(), tap(main, R.id.rl_collection));
        assertEquals(ActivityListActivity.class.getName(), tap(main, R.id.rl_action_center));
        assertEquals(DownLoadManage.class.getName(), tap(main, R.id.rl_management));
        assertEquals(LogisticsActivity.class.getName(), tap(main, R.id.rl_logistics));
        assertEquals(DissLessionActivity.class.getName(), tap(main, R.id.rl_dissLession));
        assertEquals(AboutActivity.class.getName(), tap(main, R.id.rl_about));
        assertEquals(FeedbackActivity.class.getName(), tap(main, R.id.rl_feedback));
        // The service entry starts no activity but shows a dialog. The dialog is dismissed so it
        // does not cover the next tap.
        assertEquals(null, tap(main, R.id.rl_service));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Logging out must open login, empty the server's sessions and clear the stored login
        // state.
        assertEquals(LoginActivity.class.getName(), tap(main, R.id.text_exit));
        assertTrue(server.state.sessions.isEmpty());
        assertEquals(false, SpUtils.getLoginState());
    }
}
