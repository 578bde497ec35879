/*
 * Plays the activity centre's super league as user 10001, from grid cell 5 of the home hub through
 * row 0 of the activity list into SupperList. The first test opens the description page, joins the
 * audition, checks the rule page served from assets and sets a nickname through a dialog. It then
 * answers the open competition with Pages.answerAll and hands it in, reopening the audition screen
 * to read the pass count, today's ranking and the report of the done competition. The second test
 * puts the seeded league in status 3 and expects join to load its url from the server, restoring
 * status 0 in finally.
 */
package com.solnevik.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.activity.SuperLeagueAuditionActivity;
import com.solnevik.activity.SuperLeagueReportActivity;
import com.solnevik.contest.ui.ContestActivity;
import com.solnevik.contest.ui.SupperContestActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.SupperActivityDesc;
import com.solnevik.main.ui.SupperList;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The activity centre's super league: list, description, audition with its tabs, contest and report. */
@RunWith(RobolectricTestRunner.class)
public class LeagueTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
        // Clears every stored nickname, so the nickname step starts from none in each test.
        server.state.leagueNicks.clear();
    }

    private static void tapCompetition(Activity audition, int row) {
        ListView papers = audition.findViewById(R.id.lv_supper_paper);
        // The competition is started from the image inside the row, not by clicking the row
        // itself.
        papers.getAdapter().getView(row, null, papers).findViewById(R.id.iv_item_supper).performClick();
    }

    @Test
    public void auditionIsJoinedUnderANicknameAnsweredPassedAndRanked() throws Exception {
        Activity centre = Pages.fromHome(5);
        Screens.run(2000);
        ListView activities = centre.findViewById(R.id.listview_Activity);
        activities.performItemClick(activities.getAdapter().getView(0, null, activities), 0, 0);
        Activity league = Screens.next();
        assertEquals(SupperList.class, league.getClass());

        league.findViewById(R.id.bt_supper_desc).performClick();
        Activity desc = Screens.next();
        assertEquals(SupperActivityDesc.class, desc.getClass());
        String page = shadowOf((WebView) desc.findViewById(R.id.wv_supper_desc)).getLastLoadedUrl();
        // The server base is the solnevik.server system property, with the local port 18080 when
        // it is unset.
        assertTrue(page, page.startsWith(System.getProperty("solnevik.server", "http://127.0.0.1:18080")));
        Screens.run(600);

        league.findViewById(R.id.bt_supper_join).performClick();
        Activity audition = Screens.next();
        assertEquals(SuperLeagueAuditionActivity.class, audition.getClass());
        Screens.run(1500);
        // the rule button opens the league's rule page, which ships in the assets
        audition.findViewById(R.id.button_TitleBar_Operation).performClick();
        Activity rule = Screens.next();
        assertEquals("file:///android_asset/android-supper_rule.html", shadowOf((WebView) rule.findViewById(R.id.wv_supper_desc)).getLastLoadedUrl());
        // Opening the asset throws when the file is absent, so this line proves the rule page
        // ships.
        Screens.app().getAssets().open("android-supper_rule.html").close();
        audition.findViewById(R.id.tv_supper_username).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.orthertv1)).setText("小张");
        // Confirming the dialog sends the nickname, which the server keeps under the user id.
        name.findViewById(R.id.btn_dialog_exercise_center_quit).performClick();
        Screens.run(1500);
        // The toast follows the server reply, so it is polled rather than read once.
        TestServer.await(() -> "昵称编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小张", server.state.leagueNicks.get(10001L));
        assertTrue(Screens.texts(audition).contains("小张"));

        // the open audition: its paper is answered rightly and handed in (the code counts 30 questions)
        tapCompetition(audition, 0);
        // SupperContestActivity starts first, and then starts ContestActivity itself after
        // loading.
        assertEquals(SupperContestActivity.class, Screens.next().getClass());
        Screens.run(1500);
        Activity contest = Screens.next();
        assertEquals(ContestActivity.class, contest.getClass());
        Screens.run(1500);
        // Every question is answered rightly, so the audition counts as passed.
        Pages.answerAll(contest, server, true);
        Screens.run(1000);
        // The completion prompt is confirmed, which hands the paper in and opens the report.
        Pages.press(R.string.solnevik_warning_complete);
        Activity report = Screens.next();
        assertEquals(SuperLeagueReportActivity.class, report.getClass());
        Screens.run(600);
        assertTrue(Screens.texts(report).contains("小张"));

        // back on the audition screen: passed once, the audition listed, today's ranking has the user first
        audition = Screens.start(new Intent(Screens.app(), SuperLeagueAuditionActivity.class));
        Screens.run(1500);
        List<String> shown = Screens.texts(audition);
        assertTrue(shown.toString(), shown.contains("已通过1次"));
        // The third tab and then rightpage bring up today's ranking, where the user is first.
        audition.findViewById(R.id.rabt03).performClick();
        Screens.run(1500);
        audition.findViewById(R.id.rightpage).performClick();
        Screens.run(600);
        assertTrue(Screens.texts(audition).contains("显示前100名，您排第1名，前100名送580元直播课，海选前3名送亚马逊kindle"));
        // Back through the second tab to the first restores the competition list; tapping the done
        // competition now opens its report instead of the contest.
        audition.findViewById(R.id.rabt02).performClick();
        Screens.run(600);
        audition.findViewById(R.id.rabt01).performClick();
        Screens.run(1500);
        tapCompetition(audition, 0);
        Screens.run(1500);
        assertEquals(SuperLeagueReportActivity.class, Screens.next().getClass());
    }

    @Test
    public void leagueInItsWebPhaseJoinsThroughItsPageOnTheServer() throws Exception {
        stubserver.State.Activity a = server.state.seed.activities.get(0);
        // Status 3 is the web phase the test name refers to; the seed is shared, so finally resets
        // it to 0.
        a.status = 3;
        try {
            Activity centre = Pages.fromHome(5);
            Screens.run(2000);
            ListView activities = centre.findViewById(R.id.listview_Activity);
            activities.performItemClick(activities.getAdapter().getView(0, null, activities), 0, 0);
            Activity league = Screens.next();
            assertEquals(SupperList.class, league.getClass());
            league.findViewById(R.id.bt_supper_join).performClick();
            Activity page = Screens.next();
            assertEquals(SupperActivityDesc.class, page.getClass());
            // Join must load the server base followed by the activity's own url in
            // SupperActivityDesc.
            assertEquals(System.getProperty("solnevik.server", "http://127.0.0.1:18080") + a.url,
                    shadowOf((WebView) page.findViewById(R.id.wv_supper_desc)).getLastLoadedUrl());
        } finally {
            a.status = 0;
        }
    }
}
