/*
 * Opens course detail screens, either from the course centre's own-courses tab or directly through
 * the rid and NetClassId extras, and checks joining the live class, playing a recorded lesson, a
 * refused lesson and rebuilding after recreation. Each test signs in and then advances time with
 * Screens.run so that requests to the stub server complete. Fragment views are found by class and
 * by their position argument, while WebView URLs and drawable resource ids are read through
 * Robolectric shadows. A free course is added for the user through Hub.call before the list loads.
 */
package com.solnevik.athletic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.solnevik.bean.RecordDetailInfo;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.fragment.DocFragment;
import com.solnevik.main.ui.BuyDetailActivity;
import com.solnevik.main.ui.DirectVideoActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.RecordVideoActivity;
import com.solnevik.main.ui.VideoRecordActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A course's detail from "my courses": the live class through the player stand-in, recorded lessons. */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
    }

    /** The view of the detail screen's fragment of this class, or of the pager tab at this position. */
    private static View fragment(Activity detail, Class<?> type, int tab) {
        // Scans the support fragments in manager order and returns the first match's view, or
        // null. A negative tab matches on class alone; otherwise the fragment's position argument
        // must equal tab, and a matching-class fragment without arguments makes getArguments
        // return null and the call throw.
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (tab < 0 || f.getArguments().getInt("position") == tab)) {
                return f.getView();
            }
        }
        return null;
    }

    private static int image(ImageButton b) {
        // Compares the button's state by the drawable resource it was created from rather than by
        // its pixels.
        return shadowOf(b.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myCoursesOpenTheLiveClassAndPlayARecordedLesson() throws Exception {
        // Zhang San also takes the free recorded course.
        Hub.call(server, 10001, "addFreeLesson", "type=2&userid=10001&netclassid=9503");
        // The free recorded course is registered before the tab loads, so it appears as row 2 of
        // the user's courses.
        Activity centre = Hub.open(Screens.signIn("zhangsan", "123456"), 4);
        Screens.run(2000);
        ListView mine = CourseCenterTest.list(centre, 1);
        assertTrue(Hub.row(mine, 2).contains("行测入门（录播）"));

        // The live course: its lesson is on now, so the player joins it.
        mine.performItemClick(null, 1, 1);
        Activity live = Screens.next();
        assertEquals(BuyDetailActivity.class, live.getClass());
        Screens.run(2000);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        View about = fragment(live, com.solnevik.fragment.BuyDetailFragment.class, 0);
        assertTrue(Hub.texts(about).containsAll(List.of("行测", "常识判断系统班（直播）", "李老师 法学硕士", "20")));
        // The shadow only records the loaded URL without rendering it, so the page is fetched
        // again with TestServer.get to check its content.
        String page = TestServer.get(shadowOf((WebView) about.findViewById(R.id.wv_buy_lessondetail)).getLastLoadedUrl());
        assertTrue(page, page.contains("第一讲 宪法"));
        assertTrue(Hub.texts(fragment(live, com.solnevik.fragment.BuyDetailFragment.class, 1)).contains("第一讲 宪法"));
        // Full screen opens the class's video page from the server.
        fragment(live, DocFragment.class, -1).findViewById(R.id.direct_video_change).performClick();
        Activity direct = Screens.next();
        assertEquals(DirectVideoActivity.class, direct.getClass());
        String video = shadowOf((WebView) direct.findViewById(R.id.wv_direct)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/nsapi/page/lesson/50201", video);
        assertTrue(TestServer.get(video).contains("第一讲 宪法"));

        // The recorded course: a lesson opens the VOD player, which pauses and resumes.
        Screens.run(600);
        mine.performItemClick(null, 2, 2);
        Activity recorded = Screens.next();
        Screens.run(2000);
        ListView lessons = fragment(recorded, com.solnevik.fragment.BuyDetailFragment.class, 1).findViewById(R.id.lv_buy_recorded);
        assertTrue(Hub.row(lessons, 0).contains("行测概述"));
        lessons.performItemClick(null, 0, 0);
        Screens.run(500);
        Activity player = Screens.next();
        assertEquals(VideoRecordActivity.class, player.getClass());
        // The player is started with the chosen lesson's play parameter, read back from its
        // intent.
        assertEquals("50301001", player.getIntent().getStringExtra("play_param"));
        Screens.run(500);
        assertEquals("00:00:00", Hub.text(player, R.id.palyalltime));
        // The pause button swaps its drawable between live_stop while playing and start while
        // paused; each 300 ms run lets the click take effect before the check.
        ImageButton pause = player.findViewById(R.id.pauseresumeplay);
        assertEquals(R.drawable.live_stop, image(pause));
        pause.performClick();
        Screens.run(300);
        assertEquals(R.drawable.start, image(pause));
        pause.performClick();
        Screens.run(300);
        assertEquals(R.drawable.live_stop, image(pause));

        // The recorded lesson's web page plays in the web player.
        Field f = BuyDetailActivity.class.getDeclaredField("lists");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        RecordDetailInfo lesson = ((List<RecordDetailInfo>) f.get(recorded)).get(0);
        Activity web = Screens.start(new Intent(Screens.app(), RecordVideoActivity.class)
                .putExtra("webUrl", lesson.getWebUrl()).putExtra("joinPassword", lesson.getJoinPassword()));
        assertEquals(server.baseUrl() + "/nsapi/page/lesson/50301",
                shadowOf((WebView) web.findViewById(R.id.wv_record)).getLastLoadedUrl());
    }

    @Test
    public void aPaidCourseNotBoughtGivesNoRoomToPlay() throws Exception {
        Screens.signIn("zhangsan", "123456");
        // Opened by extras alone for course 9504, not bought by the user: tapping the first lesson
        // shows an error toast, and Hub.started returning null shows no screen was started.
        Activity detail = Screens.start(new Intent(Screens.app(), BuyDetailActivity.class)
                .putExtra("rid", "504").putExtra("NetClassId", "9504"));
        Screens.run(2000);
        ListView lessons = fragment(detail, com.solnevik.fragment.BuyDetailFragment.class, 1).findViewById(R.id.lv_buy_recorded);
        lessons.performItemClick(null, 0, 0);
        Screens.run(500);
        assertEquals("请检查参数", ShadowToast.getTextOfLatestToast());
        assertNull(Hub.started());
    }

    @Test
    public void aTurnedScreenRebuildsTheCourseDetail() throws Exception {
        Screens.signIn("zhangsan", "123456");
        // Built as an ActivityController instead of through Screens.start so recreate can be
        // called on it; setup takes the activity through create, start and resume.
        ActivityController<BuyDetailActivity> detail = Robolectric.buildActivity(BuyDetailActivity.class,
                new Intent(Screens.app(), BuyDetailActivity.class).putExtra("rid", "504").putExtra("NetClassId", "9504")).setup();
        Screens.run(2000);
        // Turning the device rebuilds the screen and the player's fragments from their saved state.
        detail.recreate();
        Screens.run(2000);
        // detail.get() returns the rebuilt activity, whose recorded list must again have the
        // lesson in its first row.
        assertTrue(Hub.row(fragment(detail.get(), com.solnevik.fragment.BuyDetailFragment.class, 1).findViewById(R.id.lv_buy_recorded), 0).contains("2015北京真题精讲"));
    }
}
