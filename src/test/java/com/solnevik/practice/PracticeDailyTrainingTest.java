package com.solnevik.practice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.contest.ui.ContestActivity;
import com.solnevik.contest.ui.ExaminationResultActivity;
import com.solnevik.main.ui.DailyTrainingActivity;
import com.solnevik.main.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** Daily training from the hub: the chosen points, a paper of one point, the graded result. */
@RunWith(RobolectricTestRunner.class)
public class PracticeDailyTrainingTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
    }

    @Test
    public void dailyTrainingAnswersAPointsPaperAndShowsTheGradedResult() throws Exception {
        Activity daily = Practice.openFromHome(Practice.home(), 0);
        assertEquals(DailyTrainingActivity.class, daily.getClass());
        Screens.run(1500);
        ListView list = daily.findViewById(R.id.listview_DailyTrainingListview);
        assertEquals(2, list.getAdapter().getCount()); // zhangsan's points 392, 435
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity contest = Screens.next();
        assertEquals(ContestActivity.class, contest.getClass());
        Screens.run(2000);

        List<Integer> qids = Practice.answerAll(server, contest, 2);
        Activity result = Screens.next();
        assertEquals(ExaminationResultActivity.class, result.getClass());
        State.User u = server.state.findUser("zhangsan");
        State.Practice p = server.state.donePractices(u).get(0);
        assertEquals("daily", p.kind);
        assertEquals(392, p.pointId);
        assertEquals(qids, p.qids);
        assertEquals(2, p.rightCount(server.state));
        assertEquals("2", ((TextView) result.findViewById(R.id.textView_ScoreStatistic_QuestionNumber)).getText().toString());

        // back on daily training the point is done for today and can't be started again
        Activity again = Screens.start(new Intent(Screens.app(), DailyTrainingActivity.class));
        Screens.run(1500);
        ListView after = again.findViewById(R.id.listview_DailyTrainingListview);
        assertEquals(false, after.getAdapter().isEnabled(0));
        assertEquals(true, after.getAdapter().isEnabled(1));
    }
}
