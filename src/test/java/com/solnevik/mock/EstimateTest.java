package com.solnevik.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.activity.EstScorePointActivity;
import com.solnevik.contest.ui.ProcisiouGuActivity;
import com.solnevik.contest.ui.ProcisiouResultActivity;
import com.solnevik.main.ui.ProcisionGu;
import com.solnevik.main.ui.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Score estimation from the activity centre: answer per point, save mid-way, resume, hand in, report. */
@RunWith(RobolectricTestRunner.class)
public class EstimateTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
    }

    /** Taps the estimate paper on the list; the paper opens on its first point. */
    private static Activity openPaper(ListView papers) throws Exception {
        papers.performItemClick(papers.getAdapter().getView(1, null, papers), 1, 1);
        Screens.run(1500);
        Activity points = Screens.next();
        assertEquals(EstScorePointActivity.class, points.getClass());
        return points;
    }

    private static void back(Activity points, Activity answering) throws Exception {
        Screens.run(1500);
        assertTrue(answering.isFinishing());
        shadowOf(points).receiveResult(answering.getIntent(), shadowOf(answering).getResultCode(),
                shadowOf(answering).getResultIntent());
        Screens.run(1500);
    }

    @Test
    public void estimateIsSavedMidwayResumedHandedInAndReported() throws Exception {
        Activity centre = Pages.fromHome(5);
        Screens.run(2000);
        ListView activities = centre.findViewById(R.id.listview_Activity);
        activities.performItemClick(activities.getAdapter().getView(1, null, activities), 1, 1);
        Screens.run(1500);
        Activity list = Screens.next();
        assertEquals(ProcisionGu.class, list.getClass());
        Screens.run(1500);
        ListView papers = list.findViewById(android.R.id.list);

        // paper 301, point 392: 1001 B, 1003 D, 1005 A, 1007 B; three answered, then leave and save
        Activity points = openPaper(papers);
        Activity answering = Screens.next();
        assertEquals(ProcisiouGuActivity.class, answering.getClass());
        Screens.run(1500);
        for (String pick : new String[] { "@B", "@A", "@A" })
            Pages.choose(answering, R.id.esc_viewPager_Contest, pick);
        answering.findViewById(R.id.new_button_TitleBar_Back).performClick();
        Screens.run(1200);
        Pages.press(R.string.solnevik_warning_leave);
        back(points, answering);
        assertTrue(Screens.texts(points).contains("3/4"));

        // back on the list the paper resumes from what the server saved
        points = openPaper(papers);
        Screens.run(600);
        assertTrue(Screens.texts(points).contains("3/4"));
        answering = Screens.next();
        Screens.run(1500);
        ((ViewPager) answering.findViewById(R.id.esc_viewPager_Contest)).setCurrentItem(3);
        Screens.run(600);
        Pages.choose(answering, R.id.esc_viewPager_Contest, "@B");
        back(points, answering);
        assertTrue(Screens.texts(points).contains("4/4"));

        // the next point opens by itself: 1009 A, 1011 B, 1013 B, 1015 B; the last saves and hands in
        answering = Screens.next();
        Screens.run(1500);
        for (String pick : new String[] { "@A", "@B", "@C", "@B" })
            Pages.choose(answering, R.id.esc_viewPager_Contest, pick);
        back(points, answering);
        Activity report = Screens.next();
        assertEquals(ProcisiouResultActivity.class, report.getClass());
        Screens.run(600);
        List<String> shown = Screens.texts(report);
        assertTrue(shown.toString(), shown.contains("75.0分"));      // 6 of 8 right, 100 points
        assertEquals(2, java.util.Collections.frequency(shown, "—12.5分"));
    }
}
