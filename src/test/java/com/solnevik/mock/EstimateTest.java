/*
 * Drives score estimation on paper 301 as user 10001, reaching the paper list from the home hub's
 * activity centre and opening the paper on EstScorePointActivity. That screen starts
 * ProcisiouGuActivity for its current point, where Pages.choose answers page by page. Robolectric
 * does not deliver child results by itself, so back passes the answering screen's result to the
 * point screen by hand. The third test hands papers in through NetTaskManagement calls, builds the
 * result screen's Intent from the report reply and fetches the report page over HTTP with the
 * headers the screen sent.
 */
package com.solnevik.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.solnevik.Reply;
import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.activity.EstScorePointActivity;
import com.solnevik.contest.ui.AnwserCardActivity;
import com.solnevik.contest.ui.ProcisiouGuActivity;
import com.solnevik.contest.ui.ProcisiouResultActivity;
import com.solnevik.main.ui.ProcisionGu;
import com.solnevik.main.ui.R;

import java.util.List;

import android.content.Intent;
import android.webkit.WebView;

import cn.solnevik.bean.Answer;
import cn.solnevik.bean.MockStatistics;
import cn.solnevik.bean.PastPaper;
import cn.solnevik.bean.Question;
import cn.solnevik.bean.QuestionList;
import cn.solnevik.net.NetTaskManagement;

import com.solnevik.activity.EstScoreResultActivity;

import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Score estimation from the activity centre: answer per point, save mid-way, resume, hand in, report. */
@RunWith(RobolectricTestRunner.class)
public class EstimateTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
    }

    /** Taps the estimate paper on the list; the paper opens on its first point. */
    private static Activity openPaper(ListView papers) throws Exception {
        // Row 1 of the list is clicked with the view the adapter builds for it, with position and
        // id both 1.
        papers.performItemClick(papers.getAdapter().getView(1, null, papers), 1, 1);
        Screens.run(1500);
        Activity points = Screens.next();
        assertEquals(EstScorePointActivity.class, points.getClass());
        return points;
    }

    /**
     * Requires the answering screen to have finished, then feeds its request Intent, result code
     * and result Intent to the point screen through receiveResult, and waits so the point screen
     * can refresh its progress.
     */
    private static void back(Activity points, Activity answering) throws Exception {
        Screens.run(1500);
        assertTrue(answering.isFinishing());
        shadowOf(points).receiveResult(answering.getIntent(), shadowOf(answering).getResultCode(),
                shadowOf(answering).getResultIntent());
        Screens.run(1500);
    }

    @Test
    public void estimateIsSavedMidwayResumedHandedInAndReported() throws Exception {
        // the estimate not yet taken by zhangsan (tests share the server)
        server.state.practices.values().removeIf(p -> p.userId == 10001L && p.pastPaperId == 301);
        // The estimate list shows its papers in the standard list view id android.R.id.list.
        ListView papers = estimateList().findViewById(android.R.id.list);

        // paper 301, point 392: 1001 B, 1003 D, 1005 A, 1007 B; three answered, then leave and save
        Activity points = openPaper(papers);
        Activity answering = Screens.next();
        assertEquals(ProcisiouGuActivity.class, answering.getClass());
        Screens.run(1500);
        // Against keys B, D, A the picks B, A, A leave 1001 right, 1003 wrong and 1005 right, with
        // 1007 unanswered.
        for (String pick : new String[] { "@B", "@A", "@A" })
            Pages.choose(answering, R.id.esc_viewPager_Contest, pick);
        // Back on an unfinished point asks first; pressing the leave button saves the three
        // answers on the server.
        answering.findViewById(R.id.new_button_TitleBar_Back).performClick();
        Screens.run(1200);
        Pages.press(R.string.solnevik_warning_leave);
        back(points, answering);
        // Three of the point's four questions count as done.
        assertTrue(Screens.texts(points).contains("3/4"));

        // back on the list the paper resumes from what the server saved
        points = openPaper(papers);
        Screens.run(600);
        assertTrue(Screens.texts(points).contains("3/4"));
        answering = Screens.next();
        // The pager is moved to page 3, question 1007, the one left unanswered, and B, its key, is
        // picked.
        Screens.run(1500);
        ((ViewPager) answering.findViewById(R.id.esc_viewPager_Contest)).setCurrentItem(3);
        Screens.run(600);
        Pages.choose(answering, R.id.esc_viewPager_Contest, "@B");
        back(points, answering);
        // All four questions of point 392 are now done.
        assertTrue(Screens.texts(points).contains("4/4"));

        // the next point opens by itself: 1009 A, 1011 B, 1013 B, 1015 B; the last saves and hands in
        answering = Screens.next();
        Screens.run(1500);
        // Against keys A, B, B, B the picks A, B, C, B miss 1013; with 1003 that makes two wrong
        // out of eight.
        for (String pick : new String[] { "@A", "@B", "@C", "@B" })
            Pages.choose(answering, R.id.esc_viewPager_Contest, pick);
        back(points, answering);
        Activity report = Screens.next();
        assertEquals(ProcisiouResultActivity.class, report.getClass());
        Screens.run(600);
        List<String> shown = Screens.texts(report);
        // 6 of 8 right on a 100-point paper gives 6 × 12.5 = 75.0.
        assertTrue(shown.toString(), shown.contains("75.0分"));      // 6 of 8 right, 100 points
        // Each of the two wrong questions shows its lost share, 100 / 8 = 12.5.
        assertEquals(2, java.util.Collections.frequency(shown, "—12.5分"));
    }

    /** The answer card of the point shown: done and undone questions, a jump to one, handing in unfinished. */
    @Test
    public void answerCardShowsDoneQuestionsJumpsToOneAndHandsIn() throws Exception {
        server.state.practices.values().removeIf(p -> p.userId == 10001L && p.pastPaperId == 301);
        openPaper(estimateList().findViewById(android.R.id.list));
        Activity answering = Screens.next();
        Screens.run(1500);
        Pages.choose(answering, R.id.esc_viewPager_Contest, "@B");          // 1001 right, on to 1003

        answering.findViewById(R.id.new_public_title_anwsercard).performClick();
        Activity card = Screens.next();
        assertEquals(AnwserCardActivity.class, card.getClass());
        // The first grid holds the shown point's four questions and the second holds the other
        // point's four.
        GridView here = card.findViewById(R.id.gridView_subjectA);
        GridView other = card.findViewById(R.id.gridView_subjectB);
        assertEquals(4, here.getAdapter().getCount());
        assertEquals(4, other.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // Only cell 0 of the shown point, question 1001, is marked done; nothing in the other
            // point is.
            assertEquals(i == 0, done(here, i));
            assertEquals(false, done(other, i));
        }
        // Tapping cell 3 finishes the card; its result, handed over by hand, moves the answering
        // pager to page 3.
        here.performItemClick(here.getAdapter().getView(3, null, here), 3, 3);
        assertTrue(card.isFinishing());
        shadowOf(answering).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        ViewPager pager = answering.findViewById(R.id.esc_viewPager_Contest);
        assertEquals(3, pager.getCurrentItem());
        Pages.choose(answering, R.id.esc_viewPager_Contest, "@B");          // 1007 right

        answering.findViewById(R.id.new_public_title_anwsercard).performClick();
        card = Screens.next();
        Screens.run(600);
        // Handing in with questions left asks first, and the test finds the warning formatted with
        // 6, the unanswered count out of 8.
        card.findViewById(R.id.submit_subject).performClick();
        Screens.run(600);
        java.util.ArrayList<android.view.View> ask = new java.util.ArrayList<android.view.View>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ask,
                card.getString(R.string.solnevik_warning_asking_assigning, 6), android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ask.size());
        Pages.press(R.string.solnevik_warning_assign);
        Activity report = Screens.next();
        assertEquals(ProcisiouResultActivity.class, report.getClass());
        Screens.run(600);
        // Only 1001 and 1007 are right: 2 × 12.5 = 25.0.
        assertTrue(Screens.texts(report).toString(), Screens.texts(report).contains("25.0分"));  // 2 of 8 right
    }

    /** Opens the estimate from the home hub's activity centre; returns its paper list screen. */
    private static Activity estimateList() throws Exception {
        // Grid cell 5 of the home hub is the activity centre.
        Activity centre = Pages.fromHome(5);
        Screens.run(2000);
        ListView activities = centre.findViewById(R.id.listview_Activity);
        // Row 1 of the activity list opens the estimate; row 0 is the league used in LeagueTest.
        activities.performItemClick(activities.getAdapter().getView(1, null, activities), 1, 1);
        Screens.run(1500);
        Activity list = Screens.next();
        assertEquals(ProcisionGu.class, list.getClass());
        Screens.run(1500);
        return list;
    }

    /** A card cell marked done: white number on the chosen circle. */
    private static boolean done(GridView grid, int i) {
        android.widget.TextView n = grid.getAdapter().getView(i, null, grid).findViewById(R.id.textView_Item_GridView_AnwserCard_CircleCount);
        // A done cell draws its number in white, so the text colour tells done from undone.
        return n.getCurrentTextColor() == android.graphics.Color.WHITE;
    }

    /** Signs the user in, answers the estimate paper 301 (the first nRight rightly) and hands it in. */
    private void handIn(String user, String password, int nRight) throws Exception {
        NetTaskManagement ntm = NetTaskManagement.getInstance(Screens.app());
        Reply login = new Reply();
        // Logs in on the shared NetTaskManagement, so the calls after it run as this user; awaitOk
        // waits for a successful reply and returns its object.
        ntm.LoginEncrypt(login, user, password);
        login.awaitOk();
        Reply open = new Reply();
        ntm.QuestionReal(open, 301, 7200, "");
        // The opened paper's question list drives which answers are built, point by point in paper
        // order.
        PastPaper paper = (PastPaper) open.awaitOk();
        ArrayList<Answer> answers = new ArrayList<Answer>();
        for (QuestionList point : paper.getQuestionList())
            for (Question q : point.getQuestions()) {
                Answer a = new Answer();
                a.setAnswerId((long) q.getID());
                ArrayList<String> given = new ArrayList<String>();
                String key = stubserver.State.normAnswer(server.state.questions.get(q.getID()).answer);
                // The first nRight answers take the server's key after normAnswer; the rest take
                // A, or B when the key is A, so they are always wrong. With nRight 4, questions
                // one to four are right and five to eight wrong.
                given.add(answers.size() < nRight ? key : key.equals("A") ? "B" : "A");
                a.setAnswerResult(given);
                answers.add(a);
            }
        Reply saved = new Reply();
        // Saving then handing in is the order the screens use; handReal takes the paper id
        // returned by the server and the paper 301.
        ntm.saveEst(saved, paper, 0, answers);
        saved.awaitOk();
        Reply handed = new Reply();
        ntm.handReal(handed, paper.getPaperID(), 301);
        handed.awaitOk();
    }

    @Test
    public void estimateResultOpensTheReportThatRanksTheUserAmongTheServersTakers() throws Exception {
        // User 10002 hands in 8 of 8 right and user 10001 then 4 of 8, scoring 100 and 50.
        handIn("lisi", "abc123", 8);
        handIn("zhangsan", "123456", 4);
        Reply report = new Reply();
        // Asked after the last handIn, so the report is for user 10001, who is logged in last.
        NetTaskManagement.getInstance(Screens.app()).EstReport(report, 301, 1);
        report.awaitOk();
        // the extras EstScorePointActivity.gotoResult builds from this reply
        MockStatistics statistics = (MockStatistics) report.obj;
        // pastpaperid and success come back as string params and are parsed into ints for the
        // Intent.
        statistics.setPastpaperid(Integer.valueOf(report.params.getString("pastpaperid")));
        Intent intent = new Intent(Screens.app(), EstScoreResultActivity.class);
        intent.putExtra("mockinfo", statistics);
        intent.putExtra("success", Integer.valueOf(report.params.getString("success")));
        Activity result = Screens.start(intent);
        // The result screen shows user 10001's score, 4 of 8 right, 50.0.
        assertTrue(Screens.texts(result).contains("50.0"));
        result.findViewById(R.id.tv_mock_valuation_report).performClick();
        Activity web = Screens.next();
        assertEquals(ValuationReportWebActivity.class, web.getClass());
        org.robolectric.shadows.ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.web_valuation_report));
        // Fetches the page outside WebView, copying the extra headers the screen passed with
        // loadUrl, so the server answers as it would the screen.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(page.getLastLoadedUrl()).openConnection();
        for (java.util.Map.Entry<String, String> h : page.getLastAdditionalHttpHeaders().entrySet())
            c.setRequestProperty(h.getKey(), h.getValue());
        // The \A delimiter makes the Scanner return the whole body as one token.
        String html = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Of the two takers the user scored 50 against 100, so ranks second of two.
        assertTrue(html, html.contains("排名：第 2 名 / 共 2 人估分"));
        assertTrue(html, html.contains("我的得分：<b>50.0</b>"));
    }
}
