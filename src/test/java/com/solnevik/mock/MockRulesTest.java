/*
 * Checks server rules straight through NetTaskManagement, without any screen: which papers a
 * filter returns, whether a user has opened a paper, who may own a league nickname and when an
 * audition paper can be fetched. setUp starts the stub server and signs zhangsan in. Tests that
 * need another user sign in again, and later calls then run as that user. The league test changes
 * shared server state and restores it in a finally block.
 */
package com.solnevik.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.RealQuestionTest;
import cn.solnevik.net.NetTaskManagement;

import com.solnevik.Reply;
import com.solnevik.Screens;
import com.solnevik.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The server rules the mock, estimate and league screens rest on, through the app's network layer. */
@RunWith(RobolectricTestRunner.class)
public class MockRulesTest {
    private StubServer server;
    private NetTaskManagement ntm;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        ntm = NetTaskManagement.getInstance(Screens.app());
        signIn("zhangsan", "123456");
    }

    private void signIn(String user, String password) throws Exception {
        Reply r = new Reply();
        ntm.LoginEncrypt(r, user, password);
        assertTrue(r.succeeded());
    }

    @SuppressWarnings("unchecked")
    private java.util.Map<Integer, Integer> papers(int area, String year) throws Exception {
        Reply r = new Reply();
        ntm.QuestionRealRecord_Search(r, area, year, 20, 1);
        SparseArray<RealQuestionTest> list = (SparseArray<RealQuestionTest>) r.await();
        java.util.Map<Integer, Integer> status = new java.util.TreeMap<Integer, Integer>();
        for (int i = 0; i < list.size(); i++)
            status.put(list.valueAt(i).getPastId(), list.valueAt(i).getStatus());
        return status;
    }

    @Test
    public void pastPapersAreFilteredByAreaAndYearAndShowWhetherTheUserOpenedThem() throws Exception {
        signIn("lisi", "abc123");
        // -1 is the area the list asks for before the regions arrive: all, as 0 is; estimates never show
        assertEquals("[201, 202, 203]", papers(-1, "0").keySet().toString());
        // Area -1 and area 0 must return the same papers with the same statuses.
        assertEquals(papers(-1, "0"), papers(0, "0"));
        assertEquals("[202]", papers(3, "0").keySet().toString());
        assertEquals("[201]", papers(0, "2015").keySet().toString());
        // Status 0 means lisi has not opened paper 202 yet. After QuestionReal opens it under
        // lisi's user id 10002, the same list reports 1.
        assertEquals(Integer.valueOf(0), papers(0, "0").get(202));
        Reply open = new Reply();
        ntm.QuestionReal(open, 202, 7200, "10002");
        assertTrue(open.succeeded());
        assertEquals(Integer.valueOf(1), papers(0, "0").get(202));
    }

    /**
     * Returns the signed-in user's league info. The test reads its competitions' statuses, where 0
     * marks one that is still running.
     */
    private AuditionInfo league() throws Exception {
        Reply r = new Reply();
        ntm.SuperLeagueUserInfo(r);
        return (AuditionInfo) r.await();
    }

    @Test
    public void leagueNicknamesAreTheirOwnersAndAuditionsOpenOnlyWhileTheyRun() throws Exception {
        // Nicknames are cleared first, so no earlier test can already own the one claimed here.
        server.state.leagueNicks.clear();
        Reply name = new Reply();
        ntm.SuperLeagueUserName(name, "10001", "小张");
        assertTrue(name.succeeded());
        // As lisi, the same nickname must be refused, and so must a blank one made only of spaces.
        signIn("lisi", "abc123");
        Reply taken = new Reply();
        ntm.SuperLeagueUserName(taken, "10002", "小张");
        assertFalse(taken.succeeded());
        Reply empty = new Reply();
        ntm.SuperLeagueUserName(empty, "10002", "  ");
        assertFalse(empty.succeeded());

        // With the seeded audition running, the last competition has status 0 and the audition
        // paper can be fetched.
        AuditionInfo running = league();
        assertEquals(0, running.getCompetitions()[running.getCompetitions().length - 1].getStatus());
        Reply paper = new Reply();
        ntm.QuestionAudition(paper);
        assertTrue(paper.succeeded());

        // Setting the first activity's auditionStatus to -2 must leave no competition at status 0
        // and make QuestionAudition fail. The finally block puts 0 back and clears the nicknames
        // even if an assertion fails, so tests that reach the same server state are unaffected.
        server.state.seed.activities.get(0).auditionStatus = -2;
        try {
            for (AuditionInfo.Competition c : league().getCompetitions())
                assertTrue(c.getStatus() != 0);
            Reply closed = new Reply();
            ntm.QuestionAudition(closed);
            assertFalse(closed.succeeded());
        } finally {
            server.state.seed.activities.get(0).auditionStatus = 0;
            server.state.leagueNicks.clear();
        }
    }
}
