/*
 * Drives the mock-exam screens under Robolectric against the stub server started in setUp. The
 * first test walks the whole path in order: the home grid's fourth item, the past-paper list, a
 * paper's points, the contest, the result and the answer sheet. The contest's result is handed
 * back to the point list by hand with receiveResult. The other two tests share
 * resultWithoutParent. That helper reaches the result screen through the network layer alone and
 * starts it directly with the extras listed in its own comment.
 */
package com.solnevik.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.solnevik.bean.MockStatistics;
import cn.solnevik.bean.PastPaper;
import cn.solnevik.net.NetTaskManagement;

import com.solnevik.Reply;
import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.contest.ui.AnswerResolveActivity;
import com.solnevik.contest.ui.ContestActivity;
import com.solnevik.main.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Mock exams from the home hub: past papers, a paper's points, answering, hand-in, result and answer sheet. */
@RunWith(RobolectricTestRunner.class)
public class MockExamTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Cleared in setUp, before Pages.fromHome signs in, so the flag is already set on the
        // shared server state when the app first talks to the server.
        server.state.update.publish = false;
    }

    @Test
    public void pastPaperIsAnsweredPerPointHandedInAndGradedWithItsAnswerSheet() throws Exception {
        // Grid item 3 is opened after zhangsan signs in. The paper title is only checked after
        // Screens.run, so the list has had time to fill from the server.
        Activity list = Pages.fromHome(3);
        Screens.run(1500);
        assertTrue(Screens.texts(list).contains("2015年北京市公务员考试《行测》真题"));
        ListView papers = list.findViewById(R.id.listView_RealList);
        // The first row is tapped through performItemClick with a freshly built row view, and this
        // opens that paper's point list.
        papers.performItemClick(papers.getAdapter().getView(0, null, papers), 0, 0);
        Activity points = Screens.next();
        assertEquals(MockPointActivity.class, points.getClass());
        Screens.run(600);
        // 0/4 is the first point's progress before any answer: none of its four questions is done
        // yet.
        assertTrue(Screens.texts(points).contains("0/4"));

        // the first point (392: 1001 B, 1002 C, 1005 A, 1006 C): three right, one wrong
        ListView rows = points.findViewById(R.id.listView_RealHome_Point);
        // Opening the first point starts ContestActivity. The longer run lets it load the point's
        // questions before any pick is made.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Screens.run(2500);
        Activity contest = Screens.next();
        assertEquals(ContestActivity.class, contest.getClass());
        // Against the keys B, C, A, C, the picks B, C, B, C get the first, second and fourth right
        // and the third wrong. Each call answers the page currently shown.
        for (String pick : new String[] { "@B", "@C", "@B", "@C" }) {
            Pages.choose(contest, pick);
        }
        Screens.run(2500);
        // After the last pick the contest finishes on its own. Its result code and intent are
        // passed to the point list with receiveResult, and the count must then read 4/4.
        assertTrue(contest.isFinishing());
        ShadowActivity done = shadowOf(contest);
        shadowOf(points).receiveResult(contest.getIntent(), done.getResultCode(), done.getResultIntent());
        Screens.run(600);
        assertTrue(Screens.texts(points).contains("4/4"));

        points.findViewById(R.id.button_RealHome_Submit).performClick();
        Activity result = Screens.next();
        assertEquals(MockResultActivity.class, result.getClass());
        Screens.run(600);
        java.util.List<String> shown = Screens.texts(result);
        // Two points of four questions give 8. 3 right is 37.5%, shown rounded as 38%. The
        // per-point lines show 3 of 4 (75%) for the first point and 0 of 4 for the second, which
        // was never answered.
        assertTrue(shown.toString(), shown.contains("38%"));          // 3 of 8 right
        assertTrue(shown.contains("共4道，答对3道，正确率75%"));
        assertTrue(shown.contains("共4道，答对0道，正确率0%"));

        // The result's analysis link leads to AnswerResolveActivity, and its answer card button
        // opens MockAnswerCardActivity.
        result.findViewById(R.id.tv_mock_gotoanalyse).performClick();
        Activity analysis = Screens.next();
        assertEquals(AnswerResolveActivity.class, analysis.getClass());
        Screens.run(600);
        analysis.findViewById(R.id.tv_Answer_Card).performClick();
        Activity card = Screens.next();
        assertEquals(MockAnswerCardActivity.class, card.getClass());
        Screens.run(600);
        // the sheet lists both points; a tap on the second point's third question goes back to it
        ListView sheet = card.findViewById(R.id.listview_mockcard_answer);
        // getChildAt works because the run before it laid the list out. Child 1 is the second
        // point's row, and child 2 of its grid is that point's third question.
        GridView second = sheet.getChildAt(1).findViewById(R.id.gridViewMost_item_mock_answer_card);
        second.performItemClick(second.getChildAt(2), 2, 2);
        // The card answers with result code 2 and a flat position. The first point's four
        // questions take positions 0 to 3, so the second point's third question is 4 + 2 = 6.
        assertEquals(2, shadowOf(card).getResultCode());
        assertEquals(6, shadowOf(card).getResultIntent().getIntExtra("position", -1));
    }

    /** Hands in past paper 201 over the API; opens its result as the contest does after a retry, without "parent". */
    private static Activity resultWithoutParent() throws Exception {
        // Each Reply is awaited before the next call: the login must complete before the paper
        // opens, and handReal needs the paper id that QuestionReal returns.
        NetTaskManagement ntm = NetTaskManagement.getInstance(Screens.app());
        Reply login = new Reply();
        ntm.LoginEncrypt(login, "zhangsan", "123456");
        login.awaitOk();
        Reply open = new Reply();
        ntm.QuestionReal(open, 201, 7200, "");
        PastPaper paper = (PastPaper) open.awaitOk();
        Reply handed = new Reply();
        ntm.handReal(handed, paper.getPaperID(), 201);
        Intent intent = new Intent(Screens.app(), MockResultActivity.class);
        intent.putExtra("mock", (MockStatistics) handed.awaitOk());
        intent.putExtra("continue", false);
        intent.putExtra("from", 0);
        Activity result = Screens.start(intent);
        Screens.run(600);
        return result;
    }

    @Test
    public void resultOpenedWithoutParentGoesBackToTheMockList() throws Exception {
        Activity result = resultWithoutParent();
        // With no "parent" extra, both the title bar's back button and the hardware back key must
        // start MockListActivity. Each press is checked against the next activity started.
        result.findViewById(R.id.button_TitleBar_Back).performClick();
        assertEquals(MockListActivity.class, Screens.next().getClass());
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MockListActivity.class, Screens.next().getClass());
    }

    @Test
    public void recycledSheetRowOpensItsOwnQuestion() throws Exception {
        Activity result = resultWithoutParent();
        ListView sheet = result.findViewById(R.id.listview_mock_result_answer);
        // the list hands the first point's row back for the second point, as when scrolling
        View row = sheet.getAdapter().getView(1, sheet.getAdapter().getView(0, null, sheet), sheet);
        GridView second = row.findViewById(R.id.gridViewMost_item_mock_answer_card);
        // The tap goes to the recycled row. Its grid must report position 6 (the first point's 4
        // questions plus index 2), not a position left over from when the row showed the first
        // point.
        second.performItemClick(second.getAdapter().getView(2, null, second), 2, 2);
        Activity analysis = Screens.next();
        assertEquals(AnswerResolveActivity.class, analysis.getClass());
        assertEquals(6, analysis.getIntent().getIntExtra("position", -1));
    }
}
