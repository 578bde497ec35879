/*
 * Exercises the course tab of MainActivity, reached by clicking tab_main_two. It covers the
 * live-course list with paging, filtering and sorting, the owned-courses list with hiding one, and
 * the search screen's entry point. page() finds a child fragment of the CourseCenterFragment
 * hosted in fl_main_content. rows() counts data rows without header or footer views, and
 * Live.await polls these counts for up to ten seconds. The first page shows 10 live courses, and
 * one more page brings the total to 12.
 */
package com.solnevik.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CourseCenterFragment;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CourseLiveFragment;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CourseLiveSearchActiivty;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CourseMineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The course tab of MainActivity: live courses with paging, my courses, hiding one, the search screen. */
@RunWith(RobolectricTestRunner.class)
public class CourseCentreTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Clears the stub server's update publish flag before signing in.
        server.state.update.publish = false;
        Screens.signIn("zhangsan", "123456");
    }

    /** The course tab's live list, its first page shown. */
    private static View liveTab() throws Exception {
        FragmentActivity main = (FragmentActivity) Screens.start(new Intent(Screens.app(), MainActivity.class));
        main.findViewById(R.id.tab_main_two).performClick();
        // Gives the tab switch 600 ms of looper time before page() looks up the child fragments.
        Screens.run(600);
        View live = page(main, CourseLiveFragment.class).getView();
        ListView list = live.findViewById(R.id.refreshlistview);
        Live.await(() -> rows(list) == 10);
        return live;
    }

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter whose
     * count includes them. Unwrapping counts courses only: 10 courses plus one footer gives
     * getCount 11 but rows 10.
     */
    static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    /**
     * Returns the first child fragment of the required type. It fails with an AssertionError
     * naming the type when none is attached.
     */
    static <T extends Fragment> T page(FragmentActivity main, Class<T> type) {
        CourseCenterFragment centre = (CourseCenterFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        for (Fragment f : centre.getChildFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void liveCoursesPageMyCoursesHideAndSearchOpens() throws Exception {
        FragmentActivity main = (FragmentActivity) Screens.start(new Intent(Screens.app(), MainActivity.class));
        main.findViewById(R.id.tab_main_two).performClick();
        Screens.run(600);
        View live = page(main, CourseLiveFragment.class).getView();
        ListView list = live.findViewById(R.id.refreshlistview);
        Live.await(() -> rows(list) == 10);

        // Selects past the last data row and then fires the idle scroll callback by hand, which is
        // what asks for the next page. The cast requires the list itself to be its
        // OnScrollListener.
        list.setSelection(rows(list));
        Screens.run(300);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds 2 rows to the first 10.
        Live.await(() -> rows(list) == 12);

        // my courses: the server's owned, not hidden courses; hiding one removes it there
        main.findViewById(R.id.tv_yet_spent).performClick();
        ListView mine = page(main, CourseMineFragment.class).getView().findViewById(R.id.refreshlistview);
        // The expected count is read from the server's course set for user 10001, so it follows
        // whatever the seed data holds.
        int owned = server.state.users.get(10001L).courses.size();
        Live.await(() -> rows(mine) == owned);
        // The cast assumes this list always wraps its adapter.
        ListAdapter rowsOfMine = ((HeaderViewListAdapter) mine.getAdapter()).getWrappedAdapter();
        // Clicks rl_dismiss and then rl_yincagchuang on row 0, each on a newly built row. The wait
        // then requires exactly one course in the server's hidden set for the user.
        rowsOfMine.getView(0, null, mine).findViewById(R.id.rl_dismiss).performClick();
        rowsOfMine.getView(0, null, mine).findViewById(R.id.rl_yincagchuang).performClick();
        // getOrDefault with an empty set keeps the poll from throwing before the user has any
        // hidden-course entry.
        Live.await(() -> server.state.hiddenCourses.getOrDefault(10001L, new java.util.HashSet<>()).size() == 1);

        // search among the live courses
        main.findViewById(R.id.tv_not_spending).performClick();
        main.findViewById(R.id.tv_search).performClick();
        Activity search = Screens.next();
        assertEquals(CourseLiveSearchActiivty.class, search.getClass());
    }

    @Test
    public void theFilterPanelShowsTheServersMatchesOnConfirm() throws Exception {
        View live = liveTab();
        ListView list = live.findViewById(R.id.refreshlistview);

        // public institutions + free: of the seed courses only 511
        live.findViewById(R.id.tv_shaixuan).performClick();
        live.findViewById(R.id.bt_shiye).performClick();
        live.findViewById(R.id.bt_mianfei).performClick();
        live.findViewById(R.id.bt_queding).performClick();
        Live.await(() -> rows(list) == 1);
        // The row is built from the wrapped adapter, so position 0 is the first course and not a
        // header.
        ListAdapter shown = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = shown.getView(0, null, list);
        assertEquals("时政热点（免费录播）", ((android.widget.TextView) row.findViewById(R.id.tv_item_course_live_title)).getText().toString());
        // no buyer limit: the buyer count alone, no "/…人"
        assertEquals("1520", ((android.widget.TextView) row.findViewById(R.id.tv_item_yigou)).getText().toString());
        // Without a limit, the buy-count block shows and the limit block stays gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_live_buy_num).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_live_limit_num).getVisibility());
        // The view rl must be gone once the filter is confirmed.
        assertEquals(View.GONE, live.findViewById(R.id.rl).getVisibility());
    }

    @Test
    public void twoQuickSortChoicesShowTheFirstPageOnce() throws Exception {
        View live = liveTab();
        ListView list = live.findViewById(R.id.refreshlistview);

        // Picks two sort options back to back without waiting between them, so both requests can
        // be in flight at once.
        live.findViewById(R.id.tv_paixu).performClick();
        live.findViewById(R.id.rl_shangjia).performClick();
        live.findViewById(R.id.tv_paixu).performClick();
        live.findViewById(R.id.rl_zonghe).performClick();
        // Waits until at least one page has arrived, then allows 2000 ms for any later response.
        // The exact 10 confirms the first page was not appended twice, which would show 20.
        Live.await(() -> rows(list) >= 10);
        Screens.run(2000);
        assertEquals(10, rows(list));
    }
}
