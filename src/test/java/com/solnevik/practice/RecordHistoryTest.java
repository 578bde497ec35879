/*
 * Drives the answer-record screen under Robolectric against a freshly started server. The server
 * holds one handed-in daily paper, with its first answer right, its second wrong and its first
 * question collected. The single test opens the record from the home hub and checks the history
 * row's title and its right and total counts. It then checks the counts on the wrong-answer and
 * collection pages. Finally it follows the history row and the first wrong-answer row to the
 * screens they open, and checks the extras each one receives.
 */
package com.solnevik.practice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnevik.bean.Paper;
import cn.solnevik.bean.Question;

import com.solnevik.Reply;
import com.solnevik.Screens;
import cn.solnevik.bean.StatisticsBasicinfo;
import com.solnevik.contest.ui.AnswerResolveActivity;
import com.solnevik.contest.ui.ExaminationResultActivity;
import com.solnevik.main.ui.AnswerRecordActivity;
import com.solnevik.main.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the answer record (history, wrong answers, collections) from the hub. */
@RunWith(RobolectricTestRunner.class)
public class RecordHistoryTest {
    private Paper paper;

    @Before
    public void setUp() throws Exception {
        // Resetting the server first keeps answers recorded by earlier tests out of the lists.
        // Login must come before the API calls below, which run under that account.
        Steps.freshServer();
        Steps.login("zhangsan", "123456");
        // a paper handed in: first answer right, second wrong; the first question collected
        paper = Steps.handDaily(393, true, false);
        Reply collect = new Reply();
        // Collects the first question, which was answered right, so the wrong-answer page and the
        // collection page each end up with a different single question.
        Steps.api().ContestCollected(collect, paper.getQuestion()[0].getID(), 1);
        // awaitOk blocks on the reply, so the collection is stored before any screen is opened.
        collect.awaitOk();
    }

    /**
     * Reads a view's text by id; it throws ClassCastException if the id names a view that is not a
     * TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordShowsTheHandedInPaperItsWrongAndCollectedQuestions() throws Exception {
        Activity home = Steps.home("zhangsan", "123456");
        Activity record = Steps.tap(home, R.id.button_Homepage_Record);
        assertEquals(AnswerRecordActivity.class, record.getClass());
        Screens.run(1500);
        ViewPager pager = record.findViewById(R.id.viewPager_AnswerRecord);
        // The pager has three pages; the indexes 1 and 2 used below rely on wrong answers and
        // collections following the history page.
        assertEquals(3, pager.getAdapter().getCount());

        // history: the paper with 1 of 2 right
        ListView history = record.findViewById(R.id.listView_AnswerHistory);
        // Row 0 is the only paper handed in. Passing a null convertView makes the adapter build a
        // fresh row.
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("每日特训", text(row, R.id.textView_AnswerHistory_Title));
        // The 1 right and 2 in total follow from handDaily(393, true, false).
        assertEquals("1", text(row, R.id.textView_AnswerHistory_Question));
        assertEquals("2", text(row, R.id.textView_AnswerHistory_Sum));

        // wrong answers and collections: one each, under 常识判断 (the first point)
        View errors = (View) pager.getAdapter().instantiateItem(pager, 1);
        View collected = (View) pager.getAdapter().instantiateItem(pager, 2);
        // Each page's sum is its count as text: one wrong question and one collected question.
        assertEquals("1", text(errors, R.id.textView_AnswerRecord_Sum));
        assertEquals("1", text(collected, R.id.textView_AnswerRecord_Sum));
        ListView errorList = errors.findViewById(R.id.listView_AnswerRecord_Browser);

        // a history row opens the paper's result
        shadowOf(history).performItemClick(0);
        Activity result = Screens.next();
        assertEquals(ExaminationResultActivity.class, result.getClass());
        StatisticsBasicinfo basic = result.getIntent().getParcelableExtra("basicinfo");
        assertEquals(1, basic.getRightnum());
        // The paper id travels as a long extra; the default 0 would be returned if it were absent
        // and would not match the real id.
        assertEquals(paper.getPaperID(), result.getIntent().getLongExtra("paperid", 0));

        // the wrong-answer row of 常识判断 opens the analysis of the wrongly answered question
        shadowOf(errorList).performItemClick(0);
        Activity resolve = Screens.next();
        assertEquals(AnswerResolveActivity.class, resolve.getClass());
        Question wrong = paper.getQuestion()[1];
        // The analysis receives only the id of the second question, the one answered wrong; the
        // collected first question is not included.
        assertArrayEquals(new int[] { wrong.getID() }, resolve.getIntent().getIntArrayExtra("answerids"));
    }
}
