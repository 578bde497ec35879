/*
 * Calls NetTaskManagement's login, daily-paper fetch and hand-in directly against the stub server,
 * and awaits each Reply before reading its fields. On a Reply, finished marks success, obj carries
 * the parsed result or an error value, and error is set when the call itself fails. The last test
 * stops the server to reach the failure path, then starts it again so the tests after it still
 * have one.
 */
package com.solnevik.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.solnevik.bean.Answer;
import cn.solnevik.bean.Paper;
import cn.solnevik.bean.Question;
import cn.solnevik.bean.Statistics;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.solnevik.Reply;
import com.solnevik.TestServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old network layer against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NetTaskManagementTest {

    private Context context;
    private NetTaskManagement ntm;

    @Before
    public void setUp() {
        TestServer.start();
        context = RuntimeEnvironment.getApplication();
        ntm = NetTaskManagement.getInstance(context);
    }

    /**
     * Awaits before returning, so callers read finished and obj only after the call is done.
     */
    private Reply login(String user, String password) throws Exception {
        Reply r = new Reply();
        ntm.LoginEncrypt(r, user, password);
        r.await();
        return r;
    }

    @Test
    public void loginAcceptsTheRightPasswordOnly() throws Exception {
        // A wrong password leaves finished false and obj at -6. The right password succeeds and
        // stores lisi's user id, 10002, in URLConfigure.
        Reply wrong = login("lisi", "nope");
        assertFalse(wrong.finished);
        assertEquals(-6, wrong.obj);

        assertTrue(login("lisi", "abc123").finished);
        assertEquals("10002", URLConfigure.getInstance(context).getUserID());
    }

    @Test
    public void handedInAnswersAreGradedAgainstTheKeys() throws Exception {
        assertTrue(login("zhangsan", "123456").finished);
        Reply fetch = new Reply();
        // Daily paper 392 must come back with exactly two questions.
        ntm.QuestionDaily(fetch, 2, 392);
        fetch.await();
        assertTrue(fetch.finished);
        Paper paper = (Paper) fetch.obj;
        Question[] questions = paper.getQuestion();
        assertEquals(2, questions.length);

        ArrayList<Answer> answers = new ArrayList<Answer>();
        for (int i = 0; i < 2; i++) {
            String key = questions[i].getStandardAnswer();
            Answer a = new Answer();
            a.setAnswerId(questions[i].getID());
            a.setPayTime(3000);
            ArrayList<String> chosen = new ArrayList<String>();
            // The first answer is the key. The second is a different option (B when the key is A,
            // otherwise A), so exactly one of the two is right.
            chosen.add(i == 0 ? key : ("A".equals(key) ? "B" : "A"));
            a.setAnswerResult(chosen);
            answers.add(a);
        }
        Reply hand = new Reply();
        long now = System.currentTimeMillis();
        // The paper is handed in with a start 6 seconds before the end, and the statistics must
        // count 1 right out of 2.
        ntm.handDaily(hand, paper.getPaperID(), now - 6000, now, answers, 392);
        hand.await();
        assertTrue(hand.finished);
        Statistics result = (Statistics) hand.obj;
        assertNotNull(result);
        assertEquals(1, result.getBasic().getRightnum());
        assertEquals(2, result.getBasic().getTotalnum());
    }

    @Test
    public void aServerThatIsDownReportsFailure() throws Exception {
        // start().stop() leaves no server listening, so login must fail with error set. The
        // finally block starts a server again even if an assertion fails.
        TestServer.start().stop();
        try {
            Reply r = login("zhangsan", "123456");
            assertFalse(r.finished);
            assertNotNull(r.error);
        } finally {
            TestServer.start();
        }
    }
}
