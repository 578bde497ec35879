/*
 * Exercises daily training against a fresh stub server per test. The tests answer a point's paper
 * and check what the server recorded and what the result screen showed, save settings and read
 * them back, and check the plan number passed in by intent. Practice supplies the steps that open
 * screens, answer pages and press dialog buttons, and the server's state object is read directly
 * to see what the app sent.
 */
package com.solnevik.practice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.contest.ui.ContestActivity;
import com.solnevik.contest.ui.ExaminationResultActivity;
import com.solnevik.bean.FirstLogin;
import com.solnevik.main.ui.DailyTrainingActivity;
import com.solnevik.main.ui.DailyTrainingSettingsActivity;
import com.solnevik.main.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** Daily training from the hub: the chosen points, a paper of one point, the graded result. */
@RunWith(RobolectricTestRunner.class)
public class PracticeDailyTrainingTest {
    /**
     * Set anew in setUp and stopped in tearDown, so no test sees another test's records.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Practice.freshServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dailyTrainingAnswersAPointsPaperAndShowsTheGradedResult() throws Exception {
        Activity daily = Practice.openFromHome(Screens.signIn("zhangsan", "123456"), 0);
        assertEquals(DailyTrainingActivity.class, daily.getClass());
        Screens.run(1500);
        ListView list = daily.findViewById(R.id.listview_DailyTrainingListview);
        assertEquals(2, list.getAdapter().getCount()); // zhangsan's points 392, 435
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity contest = Screens.next();
        assertEquals(ContestActivity.class, contest.getClass());
        Screens.run(2000);

        // plain questions: no material pane
        assertEquals(android.view.View.GONE, ((com.torvenex.SlidingView) ((android.support.v4.view.ViewPager) contest
                .findViewById(R.id.viewPager_Contest)).getChildAt(0).findViewById(R.id.slidingView_PagerQuestion_Day))
                .getStemWebView().getVisibility());
        // The first two questions get the key and the rest a wrong option, so the server must
        // count exactly 2 right.
        List<Integer> qids = Practice.answerAll(server, contest, 2);
        Activity result = Screens.next();
        assertEquals(ExaminationResultActivity.class, result.getClass());
        State.User u = server.state.findUser("zhangsan");
        // Taking the first done practice as this one holds because the server started with only
        // seed data.
        State.Practice p = server.state.donePractices(u).get(0);
        assertEquals("daily", p.kind);
        assertEquals(392, p.pointId);
        // The question ids must match in the order the pages showed them.
        assertEquals(qids, p.qids);
        assertEquals(2, p.rightCount(server.state));
        assertEquals("2", ((TextView) result.findViewById(R.id.textView_ScoreStatistic_QuestionNumber)).getText().toString());

        // back on daily training the point is done for today and can't be started again
        Activity again = Screens.start(new Intent(Screens.app(), DailyTrainingActivity.class));
        // The screen is reopened by intent, so its list is loaded from the server again.
        Screens.run(1500);
        ListView after = again.findViewById(R.id.listview_DailyTrainingListview);
        // Row 0 (point 392) is disabled once it is done today; row 1 stays open.
        assertEquals(false, after.getAdapter().isEnabled(0));
        assertEquals(true, after.getAdapter().isEnabled(1));
    }

    @Test
    public void settingsAreStoredOnTheServerAndRestoredNextTime() throws Exception {
        // Both flags are set on the FirstLogin store before sign-in; the taps that follow go
        // straight to the title bar button and the settings content.
        FirstLogin.getInstance(Screens.app()).setFirstDaily();
        FirstLogin.getInstance(Screens.app()).setFirstDailySettings();
        Activity daily = Practice.openFromHome(Screens.signIn("zhangsan", "123456"), 0);
        Screens.run(1500);
        // The operation button in the daily screen's title bar opens the settings.
        daily.findViewById(R.id.button_TitleBar_Operation).performClick();
        Activity settings = Screens.next();
        assertEquals(DailyTrainingSettingsActivity.class, settings.getClass());
        Screens.run(1500);
        // zhangsan's stored plan: 10 a day on 392 and 435
        Spinner times = settings.findViewById(R.id.spinner_DailyTrainingSetting_TrainingTimes);
        assertEquals("10次", times.getSelectedItem());
        // The boxes are read in order A to E, and the stored 392 and 435 tick the first two.
        assertEquals(Arrays.asList(true, true, false, false, false), boxes(settings));

        // Index 1 is the 5-times entry, as the server's dailyNum of 5 below confirms.
        times.setSelection(1);
        ((CheckBox) settings.findViewById(R.id.checkBox_KnowledgeB)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.checkBox_KnowledgeE)).setChecked(true);
        settings.findViewById(R.id.button_TitleBar_Operation).performClick();
        Screens.run(2000);
        // Saving shows a dialog, and pressing its confirm button closes the settings.
        Practice.press(settings, R.string.solnevik_dailytraining_know);
        assertEquals(true, settings.isFinishing());
        State.User u = server.state.findUser("zhangsan");
        assertEquals(5, u.dailyNum);
        // Points are sent as ids joined with a slash in box order: A kept (392), B dropped, E
        // added (754).
        assertEquals("392/754", u.dailyPoints);

        // A new settings screen reads the plan back from the server.
        Activity again = Screens.start(new Intent(Screens.app(), DailyTrainingSettingsActivity.class));
        Screens.run(1500);
        assertEquals("5次", ((Spinner) again.findViewById(R.id.spinner_DailyTrainingSetting_TrainingTimes)).getSelectedItem());
        assertEquals(Arrays.asList(true, false, false, false, true), boxes(again));
    }

    @Test
    public void aStoredPlanLargerThanTheOpenPointsIsKeptOnTheFirstLoad() throws Exception {
        Screens.signIn("zhangsan", "123456");
        // the settings hand back a plan of 10; zhangsan has 2 points open today
        Activity daily = Screens.start(new Intent(Screens.app(), DailyTrainingActivity.class).putExtra("TrainTimes", 10));
        Screens.run(1500);
        // The plan shows the 10 from the intent unchanged, although only two points are open.
        assertEquals("计划练习10次", ((TextView) daily.findViewById(R.id.textView_DailyTraining_Plan_Num)).getText().toString());
        assertEquals("今日已完成8次", ((TextView) daily.findViewById(R.id.textView_DailyTraining_Completion_Num)).getText().toString());
    }

    /**
     * Reads the five checkboxes in order A to E, so a list index is the box's position.
     */
    private static List<Boolean> boxes(Activity settings) {
        List<Boolean> l = new java.util.ArrayList<Boolean>();
        for (int id : new int[] { R.id.checkBox_KnowledgeA, R.id.checkBox_KnowledgeB, R.id.checkBox_KnowledgeC,
                R.id.checkBox_KnowledgeD, R.id.checkBox_KnowledgeE }) {
            l.add(((CheckBox) settings.findViewById(id)).isChecked());
        }
        return l;
    }
}
