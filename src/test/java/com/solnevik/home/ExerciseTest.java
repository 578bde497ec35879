/*
 * Tests that answer real paper 201 on ExerciseActivity under Robolectric, against the stub server
 * that TestServer starts for each test. Home signs the user in, and openPaper201 waits until
 * question 1 has tappable options. The tests click options that option() finds through their
 * position tags, then hand in through handIn, which waits for the graded reply. Results are then
 * checked in two places: the server's State records and the activity's practiceDetailsBeans. A
 * question's page has no views until it is laid out, so each click on question 2 waits for
 * option() to stop returning null.
 */
package com.solnevik.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.activity.DraftPaperActivity;
import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.exercise.fragment.ExerciseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.State;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** A real paper answered on the exercise screen: options, draft, answer card, hand-in, graded report, error report. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    @Test
    public void answerHandInAndReadTheGradedReport() throws Exception {
        StubServer server = TestServer.start();
        final State.User user = Home.signIn(server, "zhangsan");
        final ExerciseActivity exercise = openPaper201();

        // question 1 answered with its key, question 2 with another option
        State.Question q1 = server.state.questions.get(exercise.exerciseBeans.data.get(0).id);
        // Turns the key's first letter into an option index: a key of "C" gives 'C' - 'A' = 2, so
        // the third option is clicked and question 1 is answered right.
        option(exercise, 0, q1.answer.charAt(0) - 'A').performClick();
        Screens.run(600);
        // Question 2's page may not be laid out yet; clicking before its first option is tagged
        // would dereference null.
        TestServer.await(() -> option(exercise, 1, 0) != null);
        State.Question q2 = server.state.questions.get(exercise.exerciseBeans.data.get(1).id);
        // Picks an option whose letter differs from the key's first letter: a key of "A" clicks
        // option 1 (B), and any other key clicks option 0 (A), so question 2 is answered wrong.
        option(exercise, 1, q2.answer.charAt(0) == 'A' ? 1 : 0).performClick();
        Screens.run(600);

        // getNextStartedActivity consumes the draft-paper intent, so later checks of started
        // activities do not see it.
        exercise.findViewById(R.id.rl_draft_paper).performClick();
        assertEquals(DraftPaperActivity.class.getName(),
                shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());

        // collect the question shown, from the "more" popup
        Screens.run(600);
        exercise.findViewById(R.id.rl_more).performClick();
        Screens.next().findViewById(R.id.rl_collect).performClick();
        // Waits until the server lists the question currently shown among the user's collected
        // questions.
        TestServer.await(() -> server.state.collected(user).contains(exercise.currentExerciseId));

        Screens.run(600);
        handIn(exercise);

        State.Practice p = server.state.practices.get(exercise.practiceDetailsBeans.data.id);
        assertTrue(p.done);
        // One entry per question: 1 for question 1 answered right, 2 for question 2 answered
        // wrong, and 0 for the six left unanswered.
        assertEquals(Arrays.asList(1, 2, 0, 0, 0, 0, 0, 0), exercise.practiceDetailsBeans.data.corrects);
        assertEquals(1, exercise.practiceDetailsBeans.data.rcount);
        Screens.run(600);
        // the report: per module the questions answered right of those asked, and the accuracy
        assertTrue(Screens.texts(exercise).toString(), Screens.texts(exercise).contains("常识判断    1/4    50%"));

        // report an error in a question from the analysis
        exercise.toShowCorrectErrorFragment(true);
        Screens.run(300);
        ((EditText) exercise.findViewById(R.id.et_error_description)).setText("选项重复");
        ((EditText) exercise.findViewById(R.id.et_contact)).setText("zhangsan@example.com");
        exercise.findViewById(R.id.tv_commit_correct_error).performClick();
        TestServer.await(() -> server.state.corrections.size() > 0);
        // Only the newest correction is checked, because the list may already hold earlier ones.
        assertEquals("选项重复", server.state.corrections.get(server.state.corrections.size() - 1).get("content"));
    }

    @Test
    public void aQuestionCountsOnlyTheSecondsItIsShown() throws Exception {
        StubServer server = TestServer.start();
        Home.signIn(server, "zhangsan");
        final ExerciseActivity exercise = openPaper201();

        // three seconds on question 1 while question 2 waits unseen beside it, then both answered
        Screens.run(3500);
        option(exercise, 0, 0).performClick();
        Screens.run(600);
        TestServer.await(() -> option(exercise, 1, 0) != null);
        option(exercise, 1, 0).performClick();
        Screens.run(600);
        handIn(exercise);

        State.Practice p = server.state.practices.get(exercise.practiceDetailsBeans.data.id);
        assertTrue(p.times.toString(), p.times.get(exercise.exerciseBeans.data.get(0).id) >= 2);
        assertTrue(p.times.toString(), p.times.get(exercise.exerciseBeans.data.get(1).id) <= 1);
    }

    /** Real paper 201 opened on the exercise screen, its first question laid out. */
    private static ExerciseActivity openPaper201() throws Exception {
        // The JSON arguments select paper 201; the other fields are passed as the screen expects
        // them.
        Intent intent = new Intent(Screens.app(), ExerciseActivity.class)
                .putExtra("arguments", "{\"action\":\"0\",\"type\":\"3\",\"freshness\":\"0\",\"id\":\"201\"}");
        final ExerciseActivity exercise = (ExerciseActivity) Screens.start(intent);
        // Waits both for the paper's data and for the first page's tagged options, so callers can
        // click question 1 at once.
        TestServer.await(() -> exercise.exerciseBeans != null && option(exercise, 0, 0) != null);
        return exercise;
    }

    /** Hands the paper in from the answer card and waits for the graded reply. */
    private static void handIn(ExerciseActivity exercise) throws Exception {
        // The hand-in button sits on the answer card, so the card has to be opened and laid out
        // first.
        exercise.findViewById(R.id.rl_answer_card).performClick();
        Screens.run(600);
        // Searches the whole window for a visible button with this exact text; a hidden button
        // with the same text is skipped.
        button(exercise.getWindow().getDecorView(), "交卷").performClick();
        // practiceDetailsBeans is set only when the graded reply arrives, so the caller can read
        // the results right after this returns.
        TestServer.await(() -> exercise.practiceDetailsBeans != null);
    }

    /** the view of an option of a question on its page, or null while the page is not laid out */
    static View option(ExerciseActivity a, int question, int option) {
        // The screen's pages are framework fragments. The one whose "position" argument equals the
        // question index, and whose view exists, is searched for the option.
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof ExerciseFragment && f.getArguments().getInt("position") == question && f.getView() != null) {
                View v = tagged(f.getView(), option);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View tagged(View v, int option) {
        // Integer.equals compares values, so a null tag or a non-Integer tag never matches. The
        // search is depth-first and returns the first view tagged with this option index.
        if (Integer.valueOf(option).equals(v.getTag(R.id.exercise_position_tag_id))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tagged(((ViewGroup) v).getChildAt(i), option);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Button button(View v, String text) {
        // Matches only a Button showing exactly this text that is on screen; the first such button
        // in depth-first order wins.
        if (v instanceof Button && text.equals(((Button) v).getText().toString()) && v.isShown()) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
