/*
 * Fetches knowledge paper 393 through the network layer and hands in four answers, each built to
 * hit one grading case. It then reads every question's status from the sheet that comes back.
 * Questions are looked up by id, so the test does not depend on the order in which the paper lists
 * them.
 */
package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.solnevik.bean.Answer;
import cn.solnevik.bean.Paper;
import cn.solnevik.bean.Question;
import cn.solnevik.bean.Statistics;
import cn.solnevik.bean.StatisticsSheetAnswer;
import cn.solnevik.net.NetTaskManagement;

import com.solnevik.Reply;
import com.solnevik.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How a handed-in paper is graded: a multiple choice is right only with exactly the key's
 * options (in any order), an unanswered question is undone (status 0), not wrong (2).
 */
@RunWith(RobolectricTestRunner.class)
public class ContestGradingTest {

    /**
     * Builds an Answer for q from the given options. With no options the list is empty, and the
     * server grades that question as undone.
     */
    private static Answer answer(Question q, String... options) {
        Answer a = new Answer();
        a.setAnswerId(q.getID());
        a.setPayTime(2000);
        a.setAnswerResult(new ArrayList<String>(Arrays.asList(options)));
        return a;
    }

    @Test
    public void multipleChoiceNeedsExactlyTheKeyAndBlankIsUndone() throws Exception {
        stubserver.StubServer server = Practice.freshServer();
        NetTaskManagement ntm = NetTaskManagement.getInstance(Screens.app());
        Reply login = new Reply();
        ntm.LoginEncrypt(login, "zhangsan", "123456");
        login.await();
        Reply fetch = new Reply();
        ntm.QuestionKnowledge(fetch, 4, 393); // 1001-1003 single, 1004 multiple (key ABC)
        Paper paper = (Paper) fetch.await();
        Map<Integer, Question> byId = new HashMap<Integer, Question>();
        for (Question q : paper.getQuestion()) {
            byId.put(q.getID(), q);
        }
        assertEquals(1, byId.get(1004).getType()); // the screen treats it as multiple choice

        ArrayList<Answer> answers = new ArrayList<Answer>();
        // 1004 gets the key's three options out of order and is right. 1001 gets two options and
        // is wrong, 1002 gets none and is undone, and 1003 gets D and must be graded right.
        // Rightnum is therefore 2 (1004 and 1003).
        answers.add(answer(byId.get(1004), "C", "A", "B"));
        answers.add(answer(byId.get(1001), "B", "C")); // two options to a single choice keyed B
        answers.add(answer(byId.get(1002)));
        answers.add(answer(byId.get(1003), "D"));
        Reply hand = new Reply();
        long now = System.currentTimeMillis();
        ntm.handKnowledge(hand, paper.getPaperID(), now - 8000, now, answers);
        Statistics result = (Statistics) hand.await();
        assertTrue(hand.finished);
        assertEquals(2, result.getBasic().getRightnum());
        // Maps each question id to its sheet status: 1 right, 2 wrong, 0 undone.
        Map<Integer, Integer> status = new HashMap<Integer, Integer>();
        for (StatisticsSheetAnswer s : result.getSheet()) {
            status.put(s.getQuestionid(), s.getStatus());
        }
        assertEquals(Integer.valueOf(1), status.get(1004));
        assertEquals(Integer.valueOf(2), status.get(1001));
        assertEquals(Integer.valueOf(0), status.get(1002));
        assertEquals(Integer.valueOf(1), status.get(1003));
        server.stop();
    }
}
