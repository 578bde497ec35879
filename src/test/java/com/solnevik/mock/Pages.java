package com.solnevik.mock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.solnevik.Screens;
import com.solnevik.main.ui.R;
import com.torvenex.SlidingView;

import java.lang.reflect.Field;
import java.util.List;

/** Answers on the question pages of ContestActivity the way their HTML reports a tap: by the link it follows. */
final class Pages {
    private Pages() {
    }

    /** Taps the options (letters) on the page shown; "~" links for several, as the page sends them for this type. */
    @SuppressWarnings("unchecked")
    static void choose(Activity contest, String link) throws Exception {
        ViewPager pager = contest.findViewById(R.id.viewPager_Contest);
        Field f = contest.getClass().getDeclaredField("m_arrPageViews");
        f.setAccessible(true);
        View page = ((List<View>) f.get(contest)).get(pager.getCurrentItem());
        WebView web = ((SlidingView) page.findViewById(R.id.slidingView_PagerQuestion_Day)).getQuestionWebView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://selIndex" + link);
        Screens.run(100);
    }

    static void next(Activity contest) throws Exception {
        ViewPager pager = contest.findViewById(R.id.viewPager_Contest);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        Screens.run(600);
    }
}
