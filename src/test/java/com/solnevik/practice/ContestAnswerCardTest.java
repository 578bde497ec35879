package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.contest.ui.AnswerCardActivity;
import com.solnevik.contest.ui.ExaminationResultActivity;
import com.solnevik.main.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

/** A paper answered partly: the answer card shows done and undone, jumps, and hands in. */
@RunWith(RobolectricTestRunner.class)
public class ContestAnswerCardTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
    }

    private static int cell(GridView grid, int i) {
        return shadowOf(grid.getAdapter().getView(i, null, grid)
                .findViewById(R.id.imageView_Item_GridView__AnswerCard_Circle).getBackground()).getCreatedFromResId();
    }

    @Test
    public void answerCardShowsDoneQuestionsJumpsAndHandsInForTheGradedResult() throws Exception {
        Activity contest = Practice.dailyPaper();
        WebView first = Practice.page(contest);
        State.Question q = server.state.questions.get(Practice.qid(Practice.shown(first)));
        Practice.tap(first, "sendmessage://selIndex@" + State.normAnswer(q.answer));

        contest.findViewById(R.id.tv_Contest_AnswerSheet).performClick();
        Activity card = Screens.next();
        assertEquals(AnswerCardActivity.class, card.getClass());
        GridView grid = card.findViewById(R.id.gridView_AnswerCard);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(R.drawable.answer_card_item_red, cell(grid, 0));
        for (int i = 1; i < 5; i++) {
            assertEquals(R.drawable.answer_card_item_gray, cell(grid, i));
        }
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertTrue(card.isFinishing());
        Practice.back(contest, card);
        assertEquals(3, ((ViewPager) contest.findViewById(R.id.viewPager_Contest)).getCurrentItem());

        Screens.run(600);
        contest.findViewById(R.id.tv_Contest_AnswerSheet).performClick();
        card = Screens.next();
        Screens.run(600);
        card.findViewById(R.id.button_CommitAndCheckResult).performClick();
        Practice.press(card, R.string.solnevik_warning_assign);
        Screens.run(2500);
        assertTrue(card.isFinishing());
        Practice.back(contest, card);
        Activity result = Screens.next();
        assertEquals(ExaminationResultActivity.class, result.getClass());
        State.Practice p = server.state.donePractices(server.state.findUser("zhangsan")).get(0);
        assertEquals(1, p.rightCount(server.state));
        assertEquals(q.answer.length(), p.answers.get(q.id).length());
        assertEquals("1", ((TextView) result.findViewById(R.id.textView_ScoreStatistic_QuestionNumber)).getText().toString());
    }
}
