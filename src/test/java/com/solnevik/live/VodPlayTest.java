/*
 * Gives user 10001 recorded course 504, signs in and builds VodPlayActivity through an
 * ActivityController so the test can finish its lifecycle. After the start overlay appears the
 * test taps it, then follows the play and pause toggle through icon, which reads the drawable
 * resource the button's image was created from. The end taps the back arrow, checks the screen is
 * finishing and runs pause, stop and destroy on the controller.
 */
package com.solnevik.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ztk_zhibo.zhibo.VodPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** A bought recorded course, opened from my courses: the lesson is started, paused and resumed through the VOD stand-in, and left. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayTest {

    /**
     * Robolectric's shadow of a drawable keeps the resource id it was made from, so the current
     * icon can be compared with R.drawable values.
     */
    static int icon(ImageButton b) {
        return shadowOf(b.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRecordedLessonPlaysPausesAndIsLeft() throws Exception {
        StubServer server = TestServer.start();
        server.state.update.publish = false;
        // The course is added in server state before sign-in, so the session sees it as bought.
        server.state.users.get(10001L).courses.add(504);
        Screens.signIn("zhangsan", "123456");
        // setup takes the activity through create, start and resume, so its views exist as soon as
        // it returns.
        ActivityController<VodPlayActivity> c = Robolectric.buildActivity(VodPlayActivity.class,
                new Intent(Screens.app(), VodPlayActivity.class).putExtra("rid", "504").putExtra("NetClassId", "9504")).setup();
        VodPlayActivity vod = c.get();
        View start = vod.findViewById(R.id.rl_start_play_vod);
        Live.await(() -> start.getVisibility() == View.VISIBLE);
        assertEquals("真题精讲（录播）", ((TextView) vod.findViewById(R.id.textView_TitleBar_Info)).getText().toString());

        // play: the player initialises paused at the start, the toggle resumes and pauses it
        start.performClick();
        ImageButton toggle = vod.findViewById(R.id.pauseresumeplay);
        // Ready means the video_ppt control is enabled and the toggle shows the start icon, the
        // paused state after initialisation.
        Live.await(() -> vod.findViewById(R.id.video_ppt).isEnabled() && icon(toggle) == R.drawable.vod_video_start);
        assertEquals(View.GONE, start.getVisibility());
        toggle.performClick();
        // The first tap resumes play, after which the toggle shows the pause icon.
        Live.await(() -> icon(toggle) == R.drawable.vod_video_pause);
        Screens.run(600);
        toggle.performClick();
        Live.await(() -> icon(toggle) == R.drawable.vod_video_start);

        // leave: the back arrow closes the screen, which releases the player
        vod.findViewById(R.id.stopveidoplay).performClick();
        assertTrue(vod.isFinishing());
        // Finishing only marks the activity; the controller runs onPause, onStop and onDestroy so
        // the release on leaving actually happens.
        c.pause().stop().destroy();
    }
}
