package com.solnevik.practice;

import android.app.Activity;

import cn.solnevik.bean.Answer;
import cn.solnevik.bean.Paper;
import cn.solnevik.bean.Question;
import cn.solnevik.net.NetTaskManagement;

import com.solnevik.Reply;
import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.bean.FirstLogin;

import java.util.ArrayList;

/** Test steps shared by the practice tests: signing in to the hub, handing in answers through the API. */
final class Steps {
    private Steps() {
    }

    /** A server started afresh from its data files: no answers recorded by earlier tests. */
    static void freshServer() {
        TestServer.start().stop();
        TestServer.start();
    }

    static NetTaskManagement api() {
        return NetTaskManagement.getInstance(Screens.app());
    }

    /** Splash, login with the given account, the home hub; the guides count as seen. */
    static Activity home(String user, String password) throws Exception {
        guidesSeen();
        return Screens.signIn(user, password);
    }

    /** The first-visit guides of the hub, the knowledge tree, the predicted exercise and the report count as seen. */
    static void guidesSeen() {
        FirstLogin first = FirstLogin.getInstance(Screens.app());
        first.setFirstHome();
        first.setFirstKnowledge();
        first.setFirstPredicted();
        first.setFirstReport();
    }

    static void login(String user, String password) throws Exception {
        Reply c = new Reply();
        api().LoginEncrypt(c, user, password);
        c.awaitOk();
    }

    /** Fetches a daily paper of n questions on the point and hands it in, question i right when right[i]. */
    static Paper handDaily(int pointId, boolean... right) throws Exception {
        Reply fetch = new Reply();
        api().QuestionDaily(fetch, right.length, pointId);
        Paper paper = (Paper) fetch.awaitOk();
        Reply hand = new Reply();
        long now = System.currentTimeMillis();
        api().handDaily(hand, paper.getPaperID(), now - 60000, now, answers(paper, right), pointId);
        hand.awaitOk();
        return paper;
    }

    static ArrayList<Answer> answers(Paper paper, boolean... right) {
        Question[] questions = paper.getQuestion();
        ArrayList<Answer> answers = new ArrayList<Answer>();
        for (int i = 0; i < right.length; i++) {
            String key = questions[i].getStandardAnswer();
            Answer a = new Answer();
            a.setAnswerId(questions[i].getID());
            a.setPayTime(20000);
            ArrayList<String> chosen = new ArrayList<String>();
            chosen.add(right[i] ? key : (key.startsWith("A") ? "B" : "A"));
            a.setAnswerResult(chosen);
            answers.add(a);
        }
        return answers;
    }

    /** The content of the dialog shown last that is still showing. */
    static android.view.View dialog() {
        android.view.View top = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                top = d.getWindow().getDecorView();
            }
        }
        return top;
    }

    /** Clicks the view under root that shows the text; fails when there is none. */
    static void press(android.view.View root, String text) {
        android.view.View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        v.performClick();
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View hit = find(g.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Taps a view and returns the screen it started (taps are spaced as the code requires). */
    static Activity tap(Activity screen, int id) throws Exception {
        Screens.run(600);
        screen.findViewById(id).performClick();
        return Screens.next();
    }
}
