package com.solnevik.athletic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.BuyActivity;
import com.solnevik.main.ui.BuyDetailActivity;
import com.solnevik.main.ui.CourseCenterActivity;
import com.solnevik.main.ui.CourseCenterDialog;
import com.solnevik.main.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** The course centre from the home hub: the live courses page by page, the user's own courses. */
@RunWith(RobolectricTestRunner.class)
public class CourseCenterTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
    }

    /** The server lives on through the run: Zhang San's hidden course shows again. */
    @After
    public void tearDown() {
        server.state.hiddenCourses.remove(10001L);
    }

    static ListView list(Activity centre, int tab) {
        Fragment f = ((FragmentActivity) centre).getSupportFragmentManager().getFragments().get(tab);
        return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The user scrolls to the end of the list. */
    private static void scrollToEnd(ListView list) throws Exception {
        android.view.ViewParent up = list.getParent();
        while (!(up instanceof PullToRefreshListView)) {
            up = up.getParent();
        }
        PullToRefreshListView pull = (PullToRefreshListView) up;
        pull.onScroll(list, 0, list.getCount(), list.getCount());
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Screens.run(1500);
    }

    /** The user pulls the list down from its top and lets go. */
    private static void pullDown(ListView list) {
        PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
        long t = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        float[] ys = { 10, 200, 400, 400 };
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 50 * i, actions[i], 20, ys[i], 0);
            pull.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void mineRefreshedAfterTheLastCourseIsHiddenEmptiesAndTheSpinnerEnds() throws Exception {
        Activity centre = Hub.open(Screens.signIn("zhangsan", "123456"), 4);
        Screens.run(2000);
        ListView mine = list(centre, 1);
        assertEquals(3, mine.getCount());

        // Zhang San hides his one course, then pulls his tab down: he has no course to show.
        Hub.call(server, 10001, "courseDiss", "netclassid=9502");
        pullDown(mine);
        assertEquals("[正在加载...]", Hub.row(mine, 0).subList(0, 1).toString());
        Screens.run(1500);
        assertEquals("rows after the refresh", 2, mine.getCount()); // the loading rows alone
        assertEquals("the pull row", "[]", Hub.row(mine, 0).toString()); // hidden again: the pull ended
        assertTrue("failure toast shown", !ShadowToast.showedToast("数据加载失败！"));
    }

    @Test
    public void liveCoursesComePageByPageAndOpenTheirPagesMineOpenTheDetail() throws Exception {
        // the last course of page one has sold all its places
        State.Course full = server.state.courses.get(510);
        full.buyNum = full.limitUserCount;
        Activity centre = Hub.open(Screens.signIn("zhangsan", "123456"), 4);
        assertEquals(CourseCenterActivity.class, centre.getClass());
        Screens.run(2000);

        // Page one: the ten first courses of the server, each once (rows 1..10 between the loading rows).
        ListView live = list(centre, 0);
        assertEquals(12, live.getCount());
        assertTrue(Hub.row(live, 1).contains("言语理解精讲（免费直播）"));
        assertTrue(Hub.row(live, 10).contains("面试结构化（直播）"));
        scrollToEnd(live);
        assertEquals(14, live.getCount());
        assertTrue(Hub.row(live, 12).contains("公基法律（录播）"));
        scrollToEnd(live);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        // A full course says so; another opens its purchase page on the server.
        live.performItemClick(null, 10, 10);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CourseCenterDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_course_center_close).performClick();
        live.performItemClick(null, 2, 2);
        Activity buy = Screens.next();
        assertEquals(BuyActivity.class, buy.getClass());
        String page = TestServer.get(shadowOf((WebView) buy.findViewById(R.id.wb_buy_lesson)).getLastLoadedUrl());
        assertTrue(page, page.contains("常识判断系统班（直播）") && page.contains("￥198") && page.contains("已购买"));

        // Mine: the one course Zhang San holds, opening its detail.
        ListView mine = list(centre, 1);
        assertEquals(3, mine.getCount());
        assertTrue(Hub.row(mine, 1).contains("常识判断系统班（直播）"));
        mine.performItemClick(null, 1, 1);
        Intent detail = Hub.started();
        assertEquals(BuyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9502", detail.getStringExtra("NetClassId"));
    }

    @Test
    public void aRowScrolledFromAFreeCourseToAPaidOneShowsThePrice() throws Exception {
        Activity centre = Hub.open(Screens.signIn("zhangsan", "123456"), 4);
        Screens.run(2000);
        ListView live = list(centre, 0);
        // the list reuses the free course's row for the paid one below it
        android.view.View free = live.getAdapter().getView(1, null, live);
        assertTrue(Hub.texts(free).contains("免费"));
        java.util.List<String> paid = Hub.texts(live.getAdapter().getView(2, free, live));
        assertTrue(paid.toString(), paid.contains("常识判断系统班（直播）") && paid.contains("198") && !paid.contains("免费"));
    }
}
