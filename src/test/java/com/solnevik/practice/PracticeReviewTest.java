/*
 * Answers a daily paper and opens its review, then checks what each answer page is given. It
 * collects and un-collects a question, reports an error, and checks that a collect followed by a
 * swipe marks the right question. answeredReview builds the answered state, more() opens the
 * review's menu each time it is needed, and field() pulls a value out of a page script; the stub
 * server's state is read to see what the app sent.
 */
package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.contest.ui.AnswerResolveActivity;
import com.solnevik.contest.ui.CorrectionErrActivity;
import com.solnevik.main.ui.R;
import com.torvenex.SlidingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

/** After a paper: the review of each answer, an error report, collecting a question. */
@RunWith(RobolectricTestRunner.class)
public class PracticeReviewTest {
    /**
     * Fresh for each test from setUp, and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Practice.freshServer();
    }

    @SuppressWarnings("unchecked")
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reviewShowsKeyAnswerAndAnalysisReportsAnErrorAndCollects() throws Exception {
        List<Integer> qids = new java.util.ArrayList<Integer>();
        // qids is filled in place with the paper's question ids in page order.
        Activity review = answeredReview(qids);
        assertEquals(AnswerResolveActivity.class, review.getClass());

        // first question answered rightly, the second wrongly: the page gets key, answer, analysis
        State.Question q0 = server.state.questions.get(qids.get(0));
        String first = Practice.shown(Practice.page(review));
        assertTrue(first.startsWith("javascript:ajaxanswertop("));
        assertTrue(first.contains(q0.analysis));
        // Both sides go through normAnswer, so differences in how an answer is written do not fail
        // the check.
        assertEquals(State.normAnswer(q0.answer), State.normAnswer(field(first, "answer")));
        // The first question was answered with the key, so the user's answer equals it.
        assertEquals(field(first, "answer"), field(first, "useranswer"));
        android.support.v4.view.ViewPager pager = review.findViewById(R.id.viewPager_Contest);
        pager.setCurrentItem(1);
        Screens.run(1500);
        State.Question q1 = server.state.questions.get(qids.get(1));
        String second = Practice.shown(Practice.page(review));
        assertTrue(second.contains(q1.analysis));
        assertEquals(State.normAnswer(q1.answer), State.normAnswer(field(second, "answer")));
        // This mirrors answerAll's wrong answer: B when the key is A, otherwise A.
        assertEquals(State.normAnswer(q1.answer).equals("A") ? "B" : "A", field(second, "useranswer"));

        // collect the question on screen, then take it back
        State.User u = server.state.findUser("zhangsan");
        more(review).findViewById(R.id.tv_more_collect).performClick();
        Screens.run(1000);
        // Waits until the server records the collect, because the request completes after the tap
        // returns.
        TestServer.await(() -> server.state.collected(u).contains(q1.id));
        Screens.run(1500);
        // A second tap on the same question takes the collect back.
        more(review).findViewById(R.id.tv_more_collect).performClick();
        Screens.run(1000);
        TestServer.await(() -> !server.state.collected(u).contains(q1.id));

        // report an error in it
        more(review).findViewById(R.id.tv_more_error).performClick();
        Activity report = Screens.next();
        assertEquals(CorrectionErrActivity.class, report.getClass());
        ((EditText) report.findViewById(R.id.editText_correction_describe)).setText("选项B有错别字");
        ((EditText) report.findViewById(R.id.editText_input_user_info)).setText("zs@example.com");
        report.findViewById(R.id.button_correction_send).performClick();
        Screens.run(2500);
        assertTrue(report.isFinishing());
        // The first report stored on the fresh server is this one.
        Map<String, Object> sent = (Map<String, Object>) server.state.corrections.get(0);
        assertEquals(q1.id, ((Number) sent.get("qid")).intValue());
        assertEquals("选项B有错别字", sent.get("content"));
    }

    /** Collecting a question, then swiping on before the reply: the collected question is the one marked. */
    @Test
    public void collectMarksTheCollectedQuestionWhenTheUserSwipesOn() throws Exception {
        List<Integer> qids = new java.util.ArrayList<Integer>();
        Activity review = answeredReview(qids);
        android.support.v4.view.ViewPager pager = review.findViewById(R.id.viewPager_Contest);
        State.User u = server.state.findUser("zhangsan");
        // The collect is tapped on page 0, and the pager moves on before the reply is awaited.
        more(review).findViewById(R.id.tv_more_collect).performClick();
        pager.setCurrentItem(1);
        // The server must hold the first page's question, not the one swiped to.
        TestServer.await(() -> server.state.collected(u).contains(qids.get(0)));
        Screens.run(1500);
        // Page 1 shows the not-collected label and page 0 the collected one, so the mark followed
        // the collected question.
        assertEquals("收藏", ((android.widget.TextView) more(review).findViewById(R.id.tv_more_collect)).getText().toString());
        pager.setCurrentItem(0);
        assertEquals("已收藏", ((android.widget.TextView) more(review).findViewById(R.id.tv_more_collect)).getText().toString());
    }

    /** The daily paper answered, its first question rightly, and its review opened; qids gets its question ids. */
    private Activity answeredReview(List<Integer> qids) throws Exception {
        Activity contest = Practice.dailyPaper();
        // Only the first question is answered with the key; the rest get a wrong option.
        qids.addAll(Practice.answerAll(server, contest, 1));
        Activity result = Screens.next();
        Screens.run(600);
        // The result screen's analyse button opens the review.
        result.findViewById(R.id.button_ScoreStatistic_Analyse).performClick();
        Activity review = Screens.next();
        Screens.run(2000);
        return review;
    }

    /** A text field of the question JSON in a script handed to the answer page. */
    private static String field(String script, String name) {
        // In the answer-page script the question JSON sits inside a string, so its quotes appear
        // backslash-escaped. The capture runs up to the next backslash, so an answer field holding
        // B yields B. A missing field makes group throw.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\\\\"" + name + "\\\\\":\\\\\"([^\\\\]*)").matcher(script);
        m.find();
        return m.group(1);
    }

    /** Opens the review's "more" menu and returns it. */
    private static View more(Activity review) throws InterruptedException {
        // Each call lets pending work settle, taps the more button and returns the newest popup's
        // content, so a fresh menu is read every time.
        Screens.run(600);
        review.findViewById(R.id.tv_Answer_More).performClick();
        Screens.run(600);
        return shadowOf(Screens.app()).getLatestPopupWindow().getContentView();
    }
}
