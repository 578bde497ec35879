/*
 * Drives an arena exam from start to end on Robolectric. Two users are put straight into the
 * server state. One signs in and opens a module card on the athletic home, while the other joins
 * the same module as a socket Player, so the server's match opens the exam screen. The test checks
 * that both practices hold the same question ids and hands in the peer's answer on the state. It
 * then taps an option on every question page and reads the result page, the analysis and the
 * answer card. After each test the shared NettyClient is closed, so the next one starts with no
 * open push connection.
 */
package com.solnevik.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.activity.AthleticHomeActivity;
import com.solnevik.main.ui.arena.activity.ArenaExamActivity;
import com.solnevik.main.ui.arena.fragment.ArenaAnswerCardFragment;
import com.solnevik.main.ui.arena.fragment.ArenaExamQuestionFragment;
import com.solnevik.main.ui.network.tcp.NettyClient;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

/** The arena exam: both players get the same questions; the result, analysis and answer card show the server's grading. */
@RunWith(RobolectricTestRunner.class)
public class ArenaExamTest {

    /**
     * NettyClient is reached through getInstance, so one client is shared by every test in the run
     * and must be closed after each.
     */
    @After
    public void tearDown() {
        NettyClient.getInstance().close();
    }

    /** the question page the pager shows */
    private static ArenaExamQuestionFragment shownQuestion(FragmentActivity exam) {
        // Looks two levels deep, into each added fragment's child fragments, and returns the first
        // question page that is user-visible and has a view. It returns null while the pager has
        // not shown such a page yet, which is why every caller wraps it in an await.
        for (Fragment f : exam.getSupportFragmentManager().getFragments())
            if (f.isAdded() && f.getChildFragmentManager() != null)
                for (Fragment c : f.getChildFragmentManager().getFragments())
                    if (c instanceof ArenaExamQuestionFragment && c.getUserVisibleHint() && c.getView() != null)
                        return (ArenaExamQuestionFragment) c;
        return null;
    }

    private static void tapOption(ArenaExamQuestionFragment page, int option) {
        RecyclerView rv = (RecyclerView) page.getView().findViewById(R.id.arena_exam_question_rv);
        // Measures and lays out the list at 1080 pixels wide so that it creates its view holders.
        // Without a layout pass, findViewHolderForAdapterPosition has no holder to return and the
        // click line fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(option).itemView.performClick();
    }

    @Test
    public void bothAnswerTheSameQuestionsAndTheServersResultIsShown() throws Exception {
        StubServer server = TestServer.start();
        synchronized (server.state) {
            ArenaRulesTest.user(server, 97001, "考场甲");
            ArenaRulesTest.user(server, 97002, "考场乙");
        }
        Screens.signIn("考场甲", "123456");
        Activity home = Screens.start(new Intent(Screens.app(), AthleticHomeActivity.class));
        // The numerical card turning disabled shows that the home screen has applied the module
        // state it fetched, so later taps meet a loaded screen.
        TestServer.await(() -> !home.findViewById(R.id.athletics_card_numerical).isEnabled());
        // Keeps the card tap at least 600 ms away from earlier clicks, the same gap Ui.tap leaves
        // between taps.
        Thread.sleep(600);
        home.findViewById(R.id.athletics_card_lalognosis).performClick();
        Screens.next();
        String other = Sessions.session(server, "考场乙");
        ArenaRulesTest.Player peer = new ArenaRulesTest.Player(server, other);
        // The peer asks for module 435 after the card tap, so the server pairs it with the
        // signed-in user. The reply with code 50006 carries the arena whose data the test reads.
        peer.send(10002, 435, other);
        JsonObject arena = peer.next(50006).getAsJsonObject("data");
        FragmentActivity exam = (FragmentActivity) Screens.next();
        assertEquals(ArenaExamActivity.class, exam.getClass());

        List<Integer> qids;
        synchronized (server.state) {
            // The signed-in user's practice is read from index 1 of the arena's practices. The
            // peer's practice is the one its reply names as practiceId.
            State.Practice mine = server.state.practices.get(arena.getAsJsonArray("practices").get(1).getAsLong());
            State.Practice theirs = server.state.practices.get(arena.get("practiceId").getAsLong());
            assertEquals(mine.qids, theirs.qids);
            // The question list is taken inside the lock, and the peer's single right answer is
            // handed in on the same state before any page is tapped.
            qids = mine.qids;
            // the other player answers only the first question, right
            server.state.handIn(theirs, Collections.singletonMap(qids.get(0), server.state.questions.get(qids.get(0)).answer), null, 0, 0);
        }
        // 考场甲 answers every question right through the pages, the last one wrong
        for (int i = 0; i < qids.size(); i++) {
            final int index = i;
            // Each page is answered only once the pager shows the page whose current_index equals
            // the loop counter, so no tap lands on the previous page.
            TestServer.await(() -> shownQuestion(exam) != null
                    && shownQuestion(exam).getArguments().getInt("current_index") == index);
            String key;
            synchronized (server.state) {
                key = server.state.questions.get(qids.get(i)).answer;
            }
            // The option index is the key's letter minus 'A'. For example, key "C" gives option 2,
            // and on the last question (2 + 1) % 4 gives option 3. A key "D" wraps to option 0, so
            // exactly one answer is wrong.
            int option = i == qids.size() - 1 ? (key.charAt(0) - 'A' + 1) % 4 : key.charAt(0) - 'A';
            tapOption(shownQuestion(exam), option);
        }
        TestServer.await(() -> Screens.texts(exam).contains("挑战成功"));
        // With five questions, for example, this user's count is 4 and the peer's is the single
        // question handed in for it.
        assertTrue(Screens.texts(exam).contains("答对 " + (qids.size() - 1) + " 道题"));
        assertTrue(Screens.texts(exam).contains("答对 1 道题"));
        // The peer's socket also gets a 50009 reply, whose rcount of 1 matches what was handed in
        // for the peer.
        assertEquals(1, peer.next(50009).getAsJsonObject("data").get("rcount").getAsInt());

        // all answers with the analysis: the last question shows the key against the wrong answer
        exam.findViewById(R.id.arena_exam_statistic_analysis_all).performClick();
        // Waits until the shown page was built with request_type 100, which is what the analysis
        // button leads to.
        TestServer.await(() -> shownQuestion(exam) != null && shownQuestion(exam).getArguments().getInt("request_type") == 100);
        String first;
        synchronized (server.state) {
            first = server.state.questions.get(qids.get(0)).answer;
        }
        // The first question was answered with its key, so the analysis line shows the same letter
        // in both places, separated by four spaces.
        assertTrue(Screens.texts(exam).contains("正确答案：" + first + "    你的答案：" + first));
        exam.findViewById(R.id.arena_exam_question_analysis_answer_card).performClick();
        TestServer.await(() -> exam.getSupportFragmentManager().findFragmentByTag("ArenaAnswerCardFragment") != null);
        RecyclerView card = (RecyclerView) exam.findViewById(R.id.arena_answer_card_rv);
        // The answer card has one item for each question id of the practice.
        assertEquals(qids.size(), card.getAdapter().getItemCount());

        exam.finish();
        assertTrue(exam.isFinishing());
    }
}
