/*
 * Tests downloading a recorded lesson, then listing, deleting and playing it offline, against the
 * stub server. record() builds the DownLoadCourse that DownLoadListActivity takes, from course
 * 503's lessons on the server. download() taps the first lesson, confirms any dialog and waits
 * until the app's SQLite helper returns one courseware with status "2" for the course. Later steps
 * read that row back, so open() and the file checks depend on download() having run first.
 */
package com.solnevik.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.entity.ChatMsg;
import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.ztk_zhibo.lessonvideo.DownLoadListActivity;
import com.solnevik.main.ui.ztk_zhibo.lessonvideo.DownLoadManage;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DownLoadCourse;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DownLoadCourseware;
import com.solnevik.main.ui.ztk_zhibo.zhibo.OfflinePlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Downloads of recorded lessons: the lesson list, the queue, the finished list, deleting. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.state.update.publish = false;
        Screens.signIn("zhangsan", "123456");
    }

    /** The record list as LiveVideoActivity builds it from the course's recorded lessons. */
    private DownLoadCourse record(int rid) {
        // Courses are looked up by rid. An unknown rid makes c null and the loop throws.
        stubserver.State.Course c = server.state.courses.get(rid);
        List<DownLoadCourseware> list = new ArrayList<>();
        // One courseware per lesson, numbered from 1 by the list size at that point, so the first
        // lesson gets 1 and the second gets 2. Subject_ID repeats the course id, and the lesson's
        // join code also serves as its download id.
        for (stubserver.State.Lesson l : c.lessons) {
            DownLoadCourseware w = new DownLoadCourseware();
            w.setCourse_ID(c.netClassId);
            w.setSubject_ID(c.netClassId);
            w.setSubject_name(l.title);
            w.setDomain(l.domain);
            w.setLiveID(l.joinCode);
            w.setPassword(l.joinPassword);
            w.setCourseNum(list.size() + 1);
            w.setDownload_ID(l.joinCode);
            // Each lesson starts at status 0. A finished download shows 2, as the first test
            // asserts.
            w.setDown_status(0);
            list.add(w);
        }
        DownLoadCourse record = new DownLoadCourse();
        record.setLists(list);
        record.setTotalNum(list.size());
        record.setCourse_ID(c.netClassId);
        record.setCourse_name(c.title);
        record.setChangeStatus(0);
        record.setCourse_type(c.typeName);
        record.setTeacher(c.teacherDesc);
        // The cover URL joins the server's base URL with the course's image path. The second test
        // replaces it with "" to cover a course without a cover.
        record.setImageURL(server.baseUrl() + c.image);
        return record;
    }

    /** Confirms the latest dialog when one shows (the off-Wi-Fi question, the delete question). */
    private static void confirm() {
        // Does nothing when no dialog exists or the latest one is no longer showing. So the helper
        // fits steps where a question may or may not appear, such as the off-Wi-Fi one.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing())
            d.findViewById(R.id.bt_dialog_sure).performClick();
    }

    /** Downloads the record's first lesson from its lesson list screen; returns that screen. */
    private Activity download(DownLoadCourse record) throws Exception {
        Activity list = Screens.start(new Intent(Screens.app(), DownLoadListActivity.class).putExtra("recordList", record));
        ListView lessons = list.findViewById(R.id.download_list);
        // The adapter is set only once the screen has loaded its lessons, so clicking earlier
        // would hit no rows.
        TestServer.await(() -> lessons.getAdapter() != null);
        // Clicks position 0 with a null view, which reaches the list's item-click listener without
        // a row view.
        lessons.performItemClick(null, 0, 0);
        confirm();
        // The query with "2" matches the down_status 2 that the first lesson shows once the file
        // is complete. One match means exactly one lesson finished.
        TestServer.await(() -> UniApplication.getSqLiteHelper().getDownedCourseware(record.getCourse_ID(), "2").size() == 1);
        return list;
    }

    @Test
    public void aRecordedLessonIsDownloadedListedAsFinishedAndDeleted() throws Exception {
        DownLoadCourse record = record(503);
        Activity list = download(record);
        ListView lessons = list.findViewById(R.id.download_list);
        DownLoadCourseware done = UniApplication.getSqLiteHelper().getDownedCourseware(record.getCourse_ID(), "2").get(0);
        // The saved file must hold the full 64 * 1024 = 65536 bytes the stub serves.
        assertEquals(64 * 1024, new File(done.getPlay_path()).length());
        assertEquals(2, ((DownLoadCourseware) lessons.getAdapter().getItem(0)).getDown_status());

        // tv_to_memory leads to DownLoadManage. After 600 ms its finished list must show one row
        // titled with the course name.
        list.findViewById(R.id.tv_to_memory).performClick();
        Activity manage = Screens.next();
        assertEquals(DownLoadManage.class, manage.getClass());
        ListView finished = manage.findViewById(R.id.lv_downloaded);
        Screens.run(600);
        assertEquals(1, finished.getAdapter().getCount());
        assertEquals(record.getCourse_name(), ((TextView) finished.getAdapter().getView(0, null, finished)
                .findViewById(R.id.tv_offline_title)).getText().toString());

        // Enters edit mode through the title-bar button and fl_edit, then deletes. The delete
        // question is confirmed with the same helper.
        manage.findViewById(R.id.button_TitleBar_Operation).performClick();
        manage.findViewById(R.id.fl_edit).performClick();
        manage.findViewById(R.id.bt_down_delete).performClick();
        confirm();
        Screens.run(600);
        // Deleting must clear the list, the database rows for the course and the file on disk.
        assertEquals(0, finished.getAdapter().getCount());
        assertTrue(UniApplication.getSqLiteHelper().getCoursewares(record.getCourse_ID()).isEmpty());
        assertFalse(new File(done.getPlay_path()).exists());
    }

    @Test
    public void aCourseWithoutACoverImageListsAndDownloadsItsLessons() throws Exception {
        DownLoadCourse record = record(503);
        record.setImageURL("");
        Activity list = download(record);
        ListView lessons = list.findViewById(R.id.download_list);
        assertEquals(2, ((DownLoadCourseware) lessons.getAdapter().getItem(0)).getDown_status());
    }

    /** The Intent OffLineCourse builds for the record's tapped downloaded lesson. */
    private static Intent open(DownLoadCourse record) {
        // Takes the first finished row. It throws IndexOutOfBoundsException if download() has not
        // completed for this record.
        DownLoadCourseware w = UniApplication.getSqLiteHelper().getDownedCourseware(record.getCourse_ID(), "2").get(0);
        return new Intent(Screens.app(), OfflinePlayActivity.class).putExtra("play_path", w.getPlay_path())
                .putExtra("subjectId", w.getSubject_ID()).putExtra("courseID", w.getCourse_ID())
                .putExtra("downLoadID", w.getDownload_ID()).putExtra("playDuration", w.getPlay_duration());
    }

    @Test
    public void aDownloadedLessonPlaysOfflinePausesAndIsLeft() throws Exception {
        DownLoadCourse record = record(503);
        download(record);
        Activity play = Screens.start(open(record));
        ImageButton toggle = play.findViewById(R.id.pauseresumeplay);
        // The pause drawable is what the toggle shows while playing, and the start drawable is
        // what it shows once paused. VodPlayTest.icon reads which one is set.
        TestServer.await(() -> VodPlayTest.icon(toggle) == R.drawable.vod_video_pause);
        toggle.performClick();
        TestServer.await(() -> VodPlayTest.icon(toggle) == R.drawable.vod_video_start);
        Screens.run(600);
        toggle.performClick();
        TestServer.await(() -> VodPlayTest.icon(toggle) == R.drawable.vod_video_pause);

        // Stopping finishes the screen without setting a result, so the result code is
        // RESULT_CANCELED.
        play.findViewById(R.id.stopveidoplay).performClick();
        assertTrue(play.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(play).getResultCode());
    }

    @Test
    public void pickingALessonFromTheScheduleClearsTheChatsOfTheLandscapeListToo() throws Exception {
        DownLoadCourse record = record(503);
        download(record);
        OfflinePlayActivity play = (OfflinePlayActivity) Screens.start(open(record));
        // the VOD player hands over the chats recorded with the lesson
        play.onChat(Arrays.asList(new ChatMsg(), new ChatMsg()));
        Screens.run(600);
        ListView chats = play.findViewById(R.id.listview_hd);
        assertEquals(2, chats.getCount());

        // Opens the schedule and clicks its first row as built by the adapter.
        play.findViewById(R.id.textview_schedule).performClick();
        ListView schedule = play.findViewById(R.id.listview_schedule_content);
        schedule.getAdapter().getView(0, null, schedule).performClick();
        Screens.run(600);
        // the landscape chat list was told: it counts no rows its adapter no longer has (else it throws on layout)
        assertEquals(0, chats.getAdapter().getCount());
        assertEquals(0, chats.getCount());
    }
}
