/*
 * Records a forecast practice through the API, then opens the predicted-exercise screen and checks
 * the counts it shows against that practice. Verify must then start the paper screen. The practice
 * is handed in directly with answers right, right, wrong, so every figure on the screen follows
 * from those three answers.
 */
package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.solnevik.bean.Paper;

import com.solnevik.Reply;
import com.solnevik.Screens;
import com.solnevik.contest.ui.ContestActivity;
import com.solnevik.main.ui.PredictedExerciseActivity;
import com.solnevik.main.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the predicted exercise shows what the forecast practice recorded, and starts a forecast paper. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePredictedTest {

    /**
     * Reads a TextView's text by id; an id that belongs to another view type makes the cast throw.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void predictedExerciseCountsTheForecastAnswers() throws Exception {
        Steps.freshServer();
        Steps.login("zhangsan", "123456");
        Reply fetch = new Reply();
        Steps.api().QuestionForecast(fetch, 3, false);
        Paper paper = (Paper) fetch.awaitOk();
        Reply hand = new Reply();
        long now = System.currentTimeMillis();
        // A start time one minute before the hand-in time gives the practice a 60-second duration;
        // the three booleans mark the answers right, right, wrong.
        Steps.api().handPredicted(hand, paper.getPaperID(), now - 60000, now, Steps.answers(paper, true, true, false));
        hand.awaitOk();

        Activity predicted = Screens.start(new Intent(Screens.app(), PredictedExerciseActivity.class));
        // the first visit shows the guide; tapping it away loads the figures
        predicted.findViewById(R.id.imageView_Predicted_Guide).performClick();
        // Lets the screen's load finish before its texts are read.
        Screens.run(1500);
        assertEquals("3", text(predicted, R.id.textView_PredictedExercise_Completed));
        // The regex needs one lone digit 1 between non-digit label text, so a count such as 10 or
        // 11 fails.
        assertTrue(text(predicted, R.id.textView_PredictedExercise_Not_Mastered_Pre).matches("\\D+1\\D+"));
        assertTrue(text(predicted, R.id.textView_PredictedExercise_Mastered_Pre).matches("\\D+2\\D+"));
        // of the 16 questions of the bank, the two last answered right count as mastered
        assertEquals("2", text(predicted, R.id.textView_PredictedExercise_Question_Evaluated_Mastered));
        // 2 mastered plus 14 unmastered adds up to the bank's 16.
        assertEquals("14", text(predicted, R.id.textView_PredictedExercise_Question_Evaluated_UnMastered));

        predicted.findViewById(R.id.button_PredictedExercise_Verify).performClick();
        Screens.run(3000);
        // Only the started intent is checked; the paper screen itself is not opened here.
        Intent contest = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(ContestActivity.class.getName(), contest.getComponent().getClassName());
    }
}
