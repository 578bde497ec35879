/*
 * Checks the per-point mastery figures the server returns after daily practices on point 393.
 * points() fetches them through the app's API call and flattens each point into one string, and
 * the test compares those strings before any practice, after a first practice and after a second
 * one.
 */
package com.solnevik.practice;

import static org.junit.Assert.assertEquals;

import cn.solnevik.bean.PointMaster;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.solnevik.Reply;

/** The mastery the knowledge tree rests on: accuracy over every recorded answer, weighted by coverage. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeMasteryTest {

    /** id -> "level parent accuracy done/total grade degree" */
    @SuppressWarnings("unchecked")
    private static Map<Integer, String> points() throws Exception {
        Reply c = new Reply();
        Steps.api().KnowledgeStrengthenDate(c);
        Map<Integer, String> m = new LinkedHashMap<Integer, String>();
        for (PointMaster p : (ArrayList<PointMaster>) c.awaitOk()) {
            // Fields are joined with single spaces and done/total with a slash, so a mismatch
            // shows the whole record at once; the LinkedHashMap keeps the server's order for the
            // key check below.
            m.put(p.getNode_id(), p.getNode_level() + " " + p.getParentid() + " " + p.getAccuracy() + " "
                    + p.getDonequestion() + "/" + p.getTotalquestion() + " " + p.getGrade() + " " + p.getMasterdegree());
        }
        return m;
    }

    @Test
    public void masteryGrowsAcrossPracticesAndReachesTheTopDegreeAtEighty() throws Exception {
        Steps.freshServer();
        Steps.login("zhangsan", "123456");
        Map<Integer, String> none = points();
        assertEquals("[392, 393, 394, 435, 436, 437, 482, 642, 754]", none.keySet().toString());
        // A point with nothing answered still reports degree 1, so 1 is the lowest degree, not 0.
        assertEquals("1 392 0% 0/4 0.0 1", none.get(394));

        Steps.handDaily(393, true, true, true, false);
        Map<Integer, String> first = points();
        assertEquals("1 392 75% 4/4 75.0 2", first.get(393));
        // The parent's grade is three quarters of the accuracy here (75 x 0.75 = 56.25, shown as
        // 56.0) and again below (80 x 0.75 = 60). Done stays 4/8 because only the four questions
        // of 393 count toward the parent's eight.
        assertEquals("0 0 75% 4/8 56.0 2", first.get(392));

        // one more right answer: 4 of 5 right, 80
        Steps.handDaily(393, true);
        Map<Integer, String> second = points();
        // Done stays 4/4 while accuracy moves to 80%, so coverage counts distinct questions and
        // accuracy counts every recorded answer. 80 lifts 393 to degree 3, while the parent's 60
        // stays at 2.
        assertEquals("1 392 80% 4/4 80.0 3", second.get(393));
        assertEquals("0 0 80% 4/8 60.0 2", second.get(392));
        assertEquals("1 392 0% 0/4 0.0 1", second.get(394));
    }
}
