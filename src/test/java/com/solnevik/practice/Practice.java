package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import cn.solnevik.bean.Answer;
import cn.solnevik.bean.Paper;
import cn.solnevik.bean.Question;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;
import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.bean.FirstLogin;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.R;
import com.torvenex.SlidingView;
import java.util.ArrayList;

/** Steps the practice tests share: sign in to the hub, hand in answers through the API, read or tap the question pages. */
final class Practice {
    private Practice() {
    }

    /** Records what one API call reported. */
    static class Call extends ICallBack {
        Boolean finished;
        Object obj;

        @Override
        public void setParams(Bundle bundle) {
        }

        @Override
        public void setProgress(int progress) {
        }

        @Override
        public void setError(String err) {
        }

        @Override
        public void setFinished(boolean ok) {
            finished = ok;
        }

        @Override
        public void setData(Message msg) {
            obj = msg.obj;
        }

        Object await() throws Exception {
            TestServer.await(() -> finished != null);
            assertTrue(finished);
            return obj;
        }
    }

    static NetTaskManagement api() {
        return NetTaskManagement.getInstance(Screens.app());
    }

    /** Splash, login with the given account, the home hub; the guides count as seen. */
    static Activity home(String user, String password) throws Exception {
        FirstLogin first = FirstLogin.getInstance(Screens.app());
        first.setFirstHome();
        first.setFirstKnowledge();
        first.setFirstPredicted();
        first.setFirstReport();
        Screens.launch();
        Activity login = Screens.next();
        ((EditText) login.findViewById(R.id.editText_Login_Username)).setText(user);
        ((EditText) login.findViewById(R.id.editText_Login_Password)).setText(password);
        login.findViewById(R.id.button_Login_Login).performClick();
        Activity home = Screens.next();
        assertEquals(HomepageActivity.class, home.getClass());
        Screens.run(1500);
        return home;
    }

    static void login(String user, String password) throws Exception {
        Call c = new Call();
        api().LoginEncrypt(c, user, password);
        c.await();
    }

    /** Fetches a daily paper of n questions on the point and hands it in, question i right when right[i]. */
    static Paper handDaily(int pointId, boolean... right) throws Exception {
        Call fetch = new Call();
        api().QuestionDaily(fetch, right.length, pointId);
        Paper paper = (Paper) fetch.await();
        Call hand = new Call();
        long now = System.currentTimeMillis();
        api().handDaily(hand, paper.getPaperID(), now - 60000, now, answers(paper, right), pointId);
        hand.await();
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

    /** Signs zhangsan in through splash and login; returns the home hub. */
    static Activity home() throws Exception {
        return home("zhangsan", "123456");
    }

    /** Taps the hub's grid item at index (0 daily training) and returns the screen it opens. */
    static Activity openFromHome(Activity home, int index) throws Exception {
        GridView grid = home.findViewById(R.id.gridView_home_mess);
        grid.getAdapter().getView(index, null, grid).findViewById(R.id.imageView_item_pager_home).performClick();
        return Screens.next();
    }

    /** The day-mode question page of the pager's current item. */
    static WebView page(Activity contest) {
        ViewPager pager = contest.findViewById(R.id.viewPager_Contest);
        View item = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(pager.getCurrentItem()).equals(pager.getChildAt(i).getTag())) {
                item = pager.getChildAt(i);
            }
        }
        return ((SlidingView) item.findViewById(R.id.slidingView_PagerQuestion_Day)).getQuestionWebView();
    }

    /** Finishes loading the page and returns the script the app then runs on it. */
    static String shown(WebView page) {
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The question id in a script handed to a page. */
    static int qid(String script) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"qid\":(\\d+)").matcher(script);
        m.find();
        return Integer.parseInt(m.group(1));
    }

    /**
     * Answers every question of the paper on the screen, the first nRight rightly, the others
     * wrongly, as a user does: a single choice turns the page (the last hands in), after a
     * multiple choice the user swipes on or taps hand-in. Returns the question ids in order.
     */
    static java.util.List<Integer> answerAll(stubserver.StubServer server, Activity contest, int nRight) throws Exception {
        ViewPager pager = contest.findViewById(R.id.viewPager_Contest);
        java.util.List<Integer> qids = new java.util.ArrayList<Integer>();
        int n = pager.getAdapter().getCount();
        for (int i = 0; i < n; i++) {
            WebView page = page(contest);
            String script = shown(page);
            stubserver.State.Question q = server.state.questions.get(qid(script));
            qids.add(q.id);
            String key = stubserver.State.normAnswer(q.answer);
            String answer = i < nRight ? key : key.equals("A") ? "B" : "A";
            if (q.type == 1) {
                tap(page, "sendmessage://selIndex@" + answer);
            } else {
                tap(page, "sendmessage://selIndex~" + String.join("~", answer.split("")));
                if (i < n - 1) {
                    pager.setCurrentItem(i + 1);
                } else {
                    contest.findViewById(R.id.tv_Contest_HandIn).performClick();
                }
                Screens.run(600);
            }
        }
        return qids;
    }

    /** Taps the button with this text on the question dialog the screen shows. */
    static void press(Activity screen, int textRes) throws InterruptedException {
        Screens.run(300);
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager()
                        .findFragmentByTag(com.torvenex.dialogs.SimpleDialogFragment.TAG);
        button(dialog.getDialog().getWindow().getDecorView(), screen.getString(textRes)).performClick();
        Screens.run(600);
    }

    private static View button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View b = button(((android.view.ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Hands the result the finished screen set back to the screen that started it for one. */
    static void back(Activity caller, Activity finished) throws InterruptedException {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        Screens.run(600);
    }

    /** Opens daily training's first point and returns its paper screen, loaded. */
    static Activity dailyPaper() throws Exception {
        Activity daily = openFromHome(home(), 0);
        Screens.run(1500);
        android.widget.ListView list = daily.findViewById(R.id.listview_DailyTrainingListview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity contest = Screens.next();
        Screens.run(2000);
        return contest;
    }

    /** What the page sends when the user taps options (sendmessage://selIndex@B, ...~A~C). */
    static void tap(WebView page, String link) throws InterruptedException {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        Screens.run(600);
    }
}
