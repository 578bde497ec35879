package com.solnevik.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CourseLiveSearchActiivty;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CourseMineSearchActiivty;

import cn.solnevik.bean.CourseLiveLession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The course centre's two search screens: a typed keyword, the search button, the server's hits. */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.state.update.publish = false;
        Screens.signIn("zhangsan", "123456");
    }

    static List<String> titles(AbsListView list, int titleId) {
        ListAdapter a = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : (ListAdapter) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++)
            out.add(((TextView) a.getView(i, null, list).findViewById(titleId)).getText().toString());
        return out;
    }

    static void search(Activity screen, String keyword) throws Exception {
        TextView button = screen.findViewById(R.id.tv_right_topbar);
        assertEquals(screen.getString(R.string.solnevik_dialog_cancel), button.getText().toString());
        ((EditText) screen.findViewById(R.id.et_search_topbar)).setText(keyword);
        assertEquals(screen.getString(R.string.search), button.getText().toString());
        button.performClick();
    }

    /** Empties the search box, as a user does before typing the next keyword, and searches for it. */
    static void searchAgain(Activity screen, String keyword) throws Exception {
        ((EditText) screen.findViewById(R.id.et_search_topbar)).setText("");
        search(screen, keyword);
    }

    /** Scrolls the result list to its last row, which asks for the next page. */
    static void scrollToBottom(ListView list) throws Exception {
        list.setSelection(CourseCentreTest.rows(list));
        Screens.run(300);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Waits up to ten seconds for the list to show these texts; fails with the texts it shows. */
    static void expectTitles(AbsListView list, int titleId, List<String> expected) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!titles(list, titleId).equals(expected) && System.currentTimeMillis() < end)
            Screens.run(100);
        assertEquals(expected, titles(list, titleId));
    }

    static void expectLiveTitles(ListView list, List<String> expected) throws Exception {
        expectTitles(list, R.id.tv_item_course_live_title, expected);
    }

    /** The sale-start counter of the first result row, in seconds. */
    static long saleStart(ListView list) {
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return ((CourseLiveLession.DataBean.ResultBean) a.getItem(0)).saleStart;
    }

    /** Lets seconds pass on the main looper (the app's timers, not the network). */
    static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void aKeywordFindsTheServersLiveCoursesAndIsKeptInTheHistory() throws Exception {
        Activity screen = Screens.start(new Intent(Screens.app(), CourseLiveSearchActiivty.class));
        search(screen, "法律");
        ListView list = screen.findViewById(R.id.refreshlistview);
        Live.await(() -> CourseCentreTest.rows(list) == 2);
        assertEquals(List.of("常识判断系统班（直播）", "公基法律（录播）"), titles(list, R.id.tv_item_course_live_title));
        assertEquals("在全部直播中搜索“法律”的结果为:", ((TextView) screen.findViewById(R.id.tv_xianshi)).getText().toString());
        Live.await(() -> server.state.searchWords.getOrDefault(10001L, List.of()).contains("法律"));
    }

    @Test
    public void aKeywordFindsOnlyTheUsersOwnCourses() throws Exception {
        Activity screen = Screens.start(new Intent(Screens.app(), CourseMineSearchActiivty.class));
        search(screen, "法律");
        ListView list = screen.findViewById(R.id.refreshlistview);
        Live.await(() -> CourseCentreTest.rows(list) == 1);
        assertEquals(List.of("常识判断系统班（直播）"), titles(list, R.id.tv_item_course_mine_title));
    }

    @Test
    public void aNewSearchAfterLoadingMorePagesShowsItsFirstPage() throws Exception {
        Activity screen = Screens.start(new Intent(Screens.app(), CourseLiveSearchActiivty.class));
        ListView list = screen.findViewById(R.id.refreshlistview);
        search(screen, "老师");
        Live.await(() -> CourseCentreTest.rows(list) == 10);
        scrollToBottom(list);
        Live.await(() -> CourseCentreTest.rows(list) == 12);
        // back up to the first row: under Robolectric a new search made further down starts a
        // smooth scroll to the top that never ends, and the test hangs
        list.setSelection(0);
        Screens.run(300);

        searchAgain(screen, "法律");
        expectLiveTitles(list, List.of("常识判断系统班（直播）", "公基法律（录播）"));
    }

    @Test
    public void theSaleCountersGoDownOncePerSecondAfterTwoSearchesAndStopWhenTheScreenIsLeft() throws Exception {
        ActivityController<CourseLiveSearchActiivty> controller =
                Robolectric.buildActivity(CourseLiveSearchActiivty.class, new Intent(Screens.app(), CourseLiveSearchActiivty.class)).setup();
        Activity screen = controller.get();
        ListView list = screen.findViewById(R.id.refreshlistview);
        search(screen, "老师");
        Live.await(() -> CourseCentreTest.rows(list) == 10);
        searchAgain(screen, "法律");
        expectLiveTitles(list, List.of("常识判断系统班（直播）", "公基法律（录播）"));
        // the last page is shown: scrolling to the bottom asks for nothing more
        scrollToBottom(list);
        Live.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        // what is due now runs first, so the next five seconds hold five ticks of one loop
        shadowOf(Looper.getMainLooper()).idle();
        long before = saleStart(list);
        seconds(5);
        assertEquals("counted down in five seconds", 5, before - saleStart(list));

        controller.pause().stop().destroy();
        before = saleStart(list);
        seconds(5);
        assertEquals("counted down in five seconds after leaving", 0, before - saleStart(list));
    }

    @Test
    public void comingBackFromAResultShowsTheHistoryWithTheNewSearchAndTheHotWords() throws Exception {
        ActivityController<CourseLiveSearchActiivty> controller =
                Robolectric.buildActivity(CourseLiveSearchActiivty.class, new Intent(Screens.app(), CourseLiveSearchActiivty.class)).setup();
        Activity screen = controller.get();
        AbsListView history = screen.findViewById(R.id.listview_lishi);
        AbsListView hotWords = screen.findViewById(R.id.gridview_hotwords);
        Live.await(() -> hotWords.getAdapter().getCount() == 8);

        search(screen, "公基");
        ListView list = screen.findViewById(R.id.refreshlistview);
        expectLiveTitles(list, List.of("公基法律（录播）"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(BuyDetailsActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();

        // back from the course's page: the history starts with the new search, the hot words are there
        controller.restart().resume();
        List<String> words = new ArrayList<>(server.state.searchWords.get(10001L));
        assertEquals("公基", words.get(0));
        expectTitles(history, R.id.tv_lishi, words);
        assertEquals(8, titles(hotWords, R.id.bt_grid).size());
    }
}
