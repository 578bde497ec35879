/*
 * Checks the filters on the history list. A daily paper and a forecast paper are both handed in
 * now. Picking the 每日特训 kind and pressing look-up leaves one row; picking January of last year
 * through the date picker leaves none.
 */
package com.solnevik.practice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.solnevik.bean.Paper;

import com.solnevik.Reply;
import com.solnevik.Screens;
import com.solnevik.main.ui.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the answer history searched by practice kind and by month. */
@RunWith(RobolectricTestRunner.class)
public class RecordSearchTest {

    /**
     * Counts data rows only: the adapter's count includes footer views, so these are subtracted.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void searchKeepsThePapersOfTheKindAndMonthChosen() throws Exception {
        Steps.freshServer();
        Steps.login("zhangsan", "123456");
        Steps.handDaily(393, true);
        Reply fetch = new Reply();
        Steps.api().QuestionForecast(fetch, 1, false);
        Paper forecast = (Paper) fetch.awaitOk();
        Reply hand = new Reply();
        long now = System.currentTimeMillis();
        // answers(forecast, true) builds an answer for the forecast's first question only; the
        // paper is handed in with a one-second span ending now.
        Steps.api().handPredicted(hand, forecast.getPaperID(), now - 1000, now, Steps.answers(forecast, true));
        hand.awaitOk();

        Activity record = Steps.tap(Steps.home("zhangsan", "123456"), R.id.button_Homepage_Record);
        Screens.run(1500);
        ListView history = record.findViewById(R.id.listView_AnswerHistory);
        assertEquals(2, rows(history));

        // kind: 每日特训 only
        Spinner kind = record.findViewById(R.id.spinner_AnswerHistory_SortingbyType);
        // Position 2 of the spinner is expected to be 每日特训; the next assertion guards that the
        // position still matches.
        kind.setSelection(2);
        assertEquals("每日特训", kind.getSelectedItem());
        Screens.run(600);
        // The filter takes effect only when look-up is pressed, not on selection.
        record.findViewById(R.id.button_AnswerHistory_LookUp).performClick();
        Screens.run(1000);
        assertEquals(1, rows(history));
        assertEquals("每日特训", ((TextView) history.getAdapter().getView(0, null, history)
                .findViewById(R.id.textView_AnswerHistory_Title)).getText().toString());

        // month: January of last year holds nothing
        Screens.run(600);
        Button month = record.findViewById(R.id.button_AnswerHistory_SortingbyMonth);
        month.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // Month 0 is January for DatePicker. Last year is chosen because both papers were handed
        // in at the current time, so none can fall in it.
        picker.updateDate(lastYear, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.run(300);
        // The button shows the choice as year, 年, month counted from 1, then 月.
        assertEquals(lastYear + "年1月", month.getText().toString());
        Screens.run(600);
        record.findViewById(R.id.button_AnswerHistory_LookUp).performClick();
        Screens.run(1000);
        assertEquals(0, rows(history));
    }
}
