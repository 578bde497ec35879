package com.solnevik.practice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;

import com.solnevik.Screens;
import com.solnevik.main.ui.R;
import com.torvenex.SlidingView;

/** Steps the practice tests share: read or tap the question pages. */
final class Practice {
    private Practice() {
    }

    /** A replacement server with the seed data only (one left running by another test is stopped). */
    static stubserver.StubServer freshServer() {
        com.solnevik.TestServer.start().stop();
        stubserver.StubServer server = com.solnevik.TestServer.start();
        server.state.update.publish = false;
        return server;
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
        Activity daily = openFromHome(Screens.signIn("zhangsan", "123456"), 0);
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
