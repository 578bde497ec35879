package com.solnevik.mock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.solnevik.Screens;
import com.solnevik.bean.FirstLogin;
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
        ViewPager pager = contest.findViewById(R.id.viewPager_Contest);
        Field f = contest.getClass().getDeclaredField("m_arrPageViews");
        f.setAccessible(true);
        View page = ((List<View>) f.get(contest)).get(pager.getCurrentItem());
        WebView web = ((SlidingView) page.findViewById(R.id.slidingView_PagerQuestion_Day)).getQuestionWebView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://selIndex" + link);
        Screens.run(600);
    }

    /** Signs zhangsan in from the launcher and opens the home grid's item. */
    static Activity fromHome(int item) throws Exception {
        FirstLogin.getInstance(Screens.app()).setFirstHome();
        Screens.launch();
        Activity login = Screens.next();
        ((EditText) login.findViewById(R.id.editText_Login_Username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.editText_Login_Password)).setText("123456");
        login.findViewById(R.id.button_Login_Login).performClick();
        Activity home = Screens.next();
        Screens.run(1500);
        GridView grid = home.findViewById(R.id.gridView_home_mess);
        grid.getAdapter().getView(item, null, grid).findViewById(R.id.imageView_item_pager_home).performClick();
        return Screens.next();
    }
}
