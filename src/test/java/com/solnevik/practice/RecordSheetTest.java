/*
 * Fills in the answer sheet of past paper 202, hands it in through the confirm dialog and checks
 * that the hub comes back. It then opens the paper from the answer record and checks that the
 * result screen receives 2 right of 4.
 */
package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.solnevik.bean.MockStatistics;

import com.solnevik.Screens;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.SheetActivity;
import com.solnevik.mock.MockResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the answer sheet of a real paper, filled in and handed in, lands in the answer record graded. */
@RunWith(RobolectricTestRunner.class)
public class RecordSheetTest {

    @Test
    public void aHandedInSheetIsGradedAndOpensFromTheRecord() throws Exception {
        Steps.freshServer();
        Steps.login("zhangsan", "123456");
        Steps.guidesSeen();
        // paper 202: 1003 (D) and 1007 (B) under 常识判断, 1011 (B) and 1015 (B) under 言语理解
        Intent intent = new Intent(Screens.app(), SheetActivity.class);
        intent.putExtra("pastpaperid", 202);
        // The sheet is started directly by intent, not from the hub. guidesSeen above keeps
        // first-visit guides from covering it.
        Activity sheet = Screens.start(intent);
        Screens.run(1500);
        ListView rows = sheet.findViewById(R.id.listView_sheet);
        assertEquals(4, rows.getAdapter().getCount());
        // Reading the option images four, one and two as D, A and B: row 0 right, row 1 wrong (its
        // key is B), row 2 right, and row 3 left blank, giving 2 right of 4.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.answer_four_image).performClick();
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.answer_one_image).performClick();
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.answer_two_image).performClick();

        sheet.findViewById(R.id.sheet_submit).performClick();
        Screens.run(300);
        // The submit button only opens a dialog; the paper is handed in when its 交卷 button is
        // pressed.
        Steps.press(Steps.dialog(), "交卷");
        Activity home = Screens.next();
        assertEquals(HomepageActivity.class, home.getClass());

        // the answer record lists the paper; its row opens the graded result
        Activity record = Steps.tap(home, R.id.button_Homepage_Record);
        Screens.run(1500);
        ListView history = record.findViewById(R.id.listView_AnswerHistory);
        shadowOf(history).performItemClick(0);
        Activity result = Screens.next();
        // A past paper's history row opens the mock result screen, with its statistics under the
        // "mock" extra.
        assertEquals(MockResultActivity.class, result.getClass());
        MockStatistics mock = result.getIntent().getParcelableExtra("mock");
        assertEquals(2, mock.getBasicinfo().getRightnum());
        // The total counts the unanswered fourth question as well.
        assertEquals(4, mock.getBasicinfo().getTotalnum());
    }
}
