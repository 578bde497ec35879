package com.solnevik.practice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.solnevik.bean.HistoricalRecord;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.SheetActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the answer sheet of a real paper, filled in and handed in, lands in the answer record graded. */
@RunWith(RobolectricTestRunner.class)
public class RecordSheetTest {

    @Test
    public void aHandedInSheetIsGradedAndRecorded() throws Exception {
        TestServer.start();
        Practice.login("zhangsan", "123456");
        // paper 202: 1003 (D) and 1007 (B) under 常识判断, 1011 (B) and 1015 (B) under 言语理解
        Intent intent = new Intent(Screens.app(), SheetActivity.class);
        intent.putExtra("pastpaperid", 202);
        Activity sheet = Screens.start(intent);
        Screens.run(1500);
        ListView rows = sheet.findViewById(R.id.listView_sheet);
        assertEquals(4, rows.getAdapter().getCount());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.answer_four_image).performClick();
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.answer_one_image).performClick();
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.answer_two_image).performClick();

        sheet.findViewById(R.id.sheet_submit).performClick();
        Screens.run(300);
        Practice.press(Practice.dialog(), "交卷");
        assertEquals(HomepageActivity.class, Screens.next().getClass());
        Screens.run(1000);

        Practice.Call history = new Practice.Call();
        Practice.api().AnswerQuestionHistory(history, 10, 1);
        @SuppressWarnings("unchecked")
        HistoricalRecord last = ((ArrayList<HistoricalRecord>) history.await()).get(0);
        assertEquals(2, last.getRightnum());
        assertEquals(4, last.getTotalnum());
    }
}
