/*
 * Tests of real papers, driven through the area list and the paper list. papersOfTheFirstArea
 * signs in, waits for two areas, taps the first and returns the ExamPaperActivity once its papers
 * have loaded. One test opens a paper and compares its first question with the server's copy. The
 * other feeds a scroll event to the list and taps the loading row that appears.
 */
package com.solnevik.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.zhenti.ExamAreaActivity;
import com.solnevik.main.ui.zhenti.ExamPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Real papers: the areas having papers, an area's papers, and a paper opened for practice. */
@RunWith(RobolectricTestRunner.class)
public class RealPaperTest {

    @Test
    public void areaThenPaperThenItsQuestions() throws Exception {
        StubServer server = TestServer.start();
        final Activity papers = papersOfTheFirstArea(server);
        final ListView paperList = (ListView) papers.findViewById(R.id.listview);
        assertTrue(Screens.texts(papers).contains("2015年北京市公务员考试《行测》真题"));

        // Tapping the first paper must start ExerciseActivity with that paper.
        paperList.performItemClick(null, 0, 0);
        final ExerciseActivity exercise = (ExerciseActivity) Screens.next();
        TestServer.await(() -> exercise.exerciseBeans != null);
        // The paper must have 8 questions, and its first question's stem must match the server's
        // copy.
        assertEquals(8, exercise.realExamBeans.data.paper.qcount);
        assertEquals(server.state.questions.get(exercise.exerciseBeans.data.get(0).id).stem,
                exercise.exerciseBeans.data.get(0).stem);
    }

    @Test
    public void tappingTheLoadingRowWhileMorePapersLoadOpensNothing() throws Exception {
        StubServer server = TestServer.start();
        final Activity papers = papersOfTheFirstArea(server);
        final ListView paperList = (ListView) papers.findViewById(R.id.listview);
        int count = paperList.getAdapter().getCount();
        // Gives the list a fixed size and layout before the scroll event is fed to it.
        paperList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        paperList.layout(0, 0, 1080, 1920);

        // scrolled to the end: the loading row is added below the papers, and the user taps it
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(paperList, "mOnScrollListener");
        scroll.onScrollStateChanged(paperList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The loading row adds one entry to the adapter, at index count.
        assertEquals(count + 1, paperList.getAdapter().getCount());
        // Tapping the loading row must start no activity.
        paperList.performItemClick(null, count, count);
        Screens.run(600);
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    /** Signed in, the areas having papers listed (北京 among them), the first area's papers shown. */
    private static Activity papersOfTheFirstArea(StubServer server) throws Exception {
        Home.signIn(server, "zhangsan");
        final Activity areas = Screens.start(new Intent(Screens.app(), ExamAreaActivity.class));
        final ListView areaList = (ListView) areas.findViewById(R.id.listview);
        // Exactly two areas have papers.
        TestServer.await(() -> areaList.getAdapter().getCount() == 2);
        assertTrue(Screens.texts(areas).contains("北京"));
        areaList.performItemClick(null, 0, 0);
        final Activity papers = Screens.next();
        assertEquals(ExamPaperActivity.class, papers.getClass());
        final ListView paperList = (ListView) papers.findViewById(R.id.listview);
        // Waits until the paper list has at least one row before returning it.
        TestServer.await(() -> paperList.getAdapter().getCount() > 0);
        return papers;
    }
}
