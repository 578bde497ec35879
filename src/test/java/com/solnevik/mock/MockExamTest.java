package com.solnevik.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.bean.FirstLogin;
import com.solnevik.contest.ui.ContestActivity;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MockExamTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
    }

    static Activity home() throws Exception {
        FirstLogin.getInstance(Screens.app()).setFirstHome();
        Screens.launch();
        Activity login = Screens.next();
        ((EditText) login.findViewById(R.id.editText_Login_Username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.editText_Login_Password)).setText("123456");
        ((Button) login.findViewById(R.id.button_Login_Login)).performClick();
        Activity home = Screens.next();
        assertEquals(HomepageActivity.class, home.getClass());
        Screens.run(1500);
        return home;
    }

    static Activity openGrid(Activity home, int i) throws Exception {
        GridView grid = home.findViewById(R.id.gridView_home_mess);
        grid.getAdapter().getView(i, null, grid).findViewById(R.id.imageView_item_pager_home).performClick();
        return Screens.next();
    }

    @Test
    public void explore() throws Exception {
        Activity list = openGrid(home(), 3);
        Screens.run(1500);
        System.out.println("LIST " + Screens.texts(list));
        ListView lv = list.findViewById(R.id.listView_RealList);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Activity point = Screens.next();
        Screens.run(1000);
        System.out.println("POINT " + point + Screens.texts(point));
        ListView pl = point.findViewById(R.id.listView_RealHome_Point);
        System.out.println("COUNT " + pl.getAdapter().getCount());
        pl.performItemClick(pl.getAdapter().getView(0, null, pl), 0, 0);
        Screens.run(2500);
        Activity contest = Screens.next();
        Screens.run(1000);
        System.out.println("CONTEST " + contest + Screens.texts(contest));
        String[] picks = { "~B", "~C", "~B", "~C" };
        for (int i = 0; i < 4; i++) {
            Pages.choose(contest, picks[i]);
            if (i < 3) Pages.next(contest);
        }
        contest.findViewById(R.id.tv_Contest_HandIn).performClick();
        Screens.run(2500);
        System.out.println("AFTER SAVE finishing=" + contest.isFinishing() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowActivity sa = shadowOf(contest);
        System.out.println("RESULT " + sa.getResultCode() + " " + sa.getResultIntent());
        shadowOf(point).receiveResult(contest.getIntent(), sa.getResultCode(), sa.getResultIntent());
        Screens.run(500);
        System.out.println("POINT2 " + Screens.texts(point));
        point.findViewById(R.id.button_RealHome_Submit).performClick();
        Activity result = Screens.next();
        Screens.run(1000);
        System.out.println("RESULT " + result + Screens.texts(result));
        result.findViewById(R.id.tv_mock_gotoanalyse).performClick();
        Activity resolve = Screens.next();
        Screens.run(1000);
        System.out.println("RESOLVE " + resolve + Screens.texts(resolve));
        resolve.findViewById(R.id.tv_Answer_Card).performClick();
        Activity card = Screens.next();
        Screens.run(600);
        System.out.println("CARD " + card + Screens.texts(card));
        ListView cl = card.findViewById(R.id.listview_mockcard_answer);
        View row = cl.getChildAt(1);
        android.widget.GridView g = row.findViewById(R.id.gridViewMost_item_mock_answer_card);
        g.performItemClick(g.getChildAt(2), 2, 2);
        System.out.println("CARDRES " + shadowOf(card).getResultCode() + " " + shadowOf(card).getResultIntent().getIntExtra("position", -9));
    }
}
