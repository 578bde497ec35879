package com.solnevik.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CourseLiveSearchActiivty;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CourseMineSearchActiivty;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    static List<String> titles(ListView list, int titleId) {
        ListAdapter a = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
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
}
