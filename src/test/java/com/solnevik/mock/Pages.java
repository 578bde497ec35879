package com.solnevik.mock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.solnevik.Screens;
import com.solnevik.main.ui.R;
import com.torvenex.SlidingView;

import java.lang.reflect.Field;
import java.util.List;

/** Answers on the question pages of ContestActivity the way their HTML reports a tap: by the link it follows. */
final class Pages {
    private Pages() {
    }

    /** What the question page sends when the user taps options on the page shown ("@B"; "~A~C" for several). */
    @SuppressWarnings("unchecked")
    static void choose(Activity contest, String link) throws Exception {
        choose(contest, R.id.viewPager_Contest, link);
    }

    static void choose(Activity contest, int pagerId, String link) throws Exception {
        WebView web = page(contest, pagerId);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://selIndex" + link);
        Screens.run(600);
    }

    @SuppressWarnings("unchecked")
    private static WebView page(Activity contest, int pagerId) throws Exception {
        ViewPager pager = contest.findViewById(pagerId);
        Field f = contest.getClass().getDeclaredField("m_arrPageViews");
        f.setAccessible(true);
        View page = ((List<View>) f.get(contest)).get(pager.getCurrentItem());
        return ((SlidingView) page.findViewById(R.id.slidingView_PagerQuestion_Day)).getQuestionWebView();
    }

    /**
     * Answers every page of ContestActivity, rightly or not, by the server's keys: a single choice
     * turns the page itself, after a multiple choice the user swipes on. Returns the question ids.
     */
    static List<Integer> answerAll(Activity contest, stubserver.StubServer server, boolean right) throws Exception {
        ViewPager pager = contest.findViewById(R.id.viewPager_Contest);
        List<Integer> ids = new java.util.ArrayList<Integer>();
        int n = pager.getAdapter().getCount();
        for (int i = 0; i < n; i++) {
            Object holder = page(contest, R.id.viewPager_Contest).getTag();
            Field id = holder.getClass().getDeclaredField("id");
            id.setAccessible(true);
            stubserver.State.Question q = server.state.questions.get(((Number) id.get(holder)).intValue());
            ids.add(q.id);
            String key = stubserver.State.normAnswer(q.answer);
            String answer = right ? key : key.equals("A") ? "B" : "A";
            if (q.type == 1) {
                choose(contest, "@" + answer);
            } else {
                choose(contest, "~" + String.join("~", answer.split("")));
                if (i < n - 1) {
                    pager.setCurrentItem(i + 1);
                } else {
                    contest.findViewById(R.id.tv_Contest_HandIn).performClick();
                }
                Screens.run(600);
            }
        }
        return ids;
    }

    /** Taps the button with this text on the dialog shown last. */
    static void press(int text) throws Exception {
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        root.findViewsWithText(found, Screens.app().getText(text), View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof android.widget.Button) {
                v.performClick();
            }
        }
        Screens.run(600);
    }

    /** Signs zhangsan in from the launcher and opens the home grid's item. */
    static Activity fromHome(int item) throws Exception {
        Activity home = Screens.signIn("zhangsan", "123456");
        GridView grid = home.findViewById(R.id.gridView_home_mess);
        grid.getAdapter().getView(item, null, grid).findViewById(R.id.imageView_item_pager_home).performClick();
        return Screens.next();
    }
}
