/*
 * Drives LiveVideoActivity under Robolectric against the StubServer from TestServer.start, signing
 * in through Screens first. Each test turns off the published update, builds the launch Intent
 * with the room and class ids as extras, then polls with Live.await until a visible DocFragment is
 * among the activity's fragments, which is how joining the room is detected. The first test joins
 * by tapping the start overlay and then checks where the back arrow leads. The second launches
 * with the extras of a lesson tapped while on now, and expects the room without a tap and without
 * the tip.
 */
package com.solnevik.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DocFragment;
import com.solnevik.main.ui.ztk_zhibo.zhibo.LiveVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A course's live lesson: joining the room through the live stand-in, and back to the course tab after a purchase. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {

    @Test
    public void theLiveLessonIsJoinedAndBackGoesToTheCourseTab() throws Exception {
        StubServer server = TestServer.start();
        // Turns off the published update, the setting StartLoginHomeTest turns on to get the
        // update dialog, so no update is offered while this screen runs.
        server.state.update.publish = false;
        Screens.signIn("zhangsan", "123456");
        // BuySuccess "1" is put here so the test can check that the back arrow hands the same
        // value on to MainActivity.
        FragmentActivity live = (FragmentActivity) Screens.start(new Intent(Screens.app(), LiveVideoActivity.class)
                .putExtra("rid", "501").putExtra("NetClassId", "9501").putExtra("BuySuccess", "1"));
        View start = live.findViewById(R.id.rl_start_play_live);
        // Polls until the start overlay is shown, since a tap on it is only meaningful once the
        // screen has made it visible.
        Live.await(() -> start.getVisibility() == View.VISIBLE);
        start.performClick();
        Live.await(() -> {
            // Scans every fragment the support manager holds; only a DocFragment that is also
            // visible counts, so an added but hidden one keeps the wait going.
            for (Fragment f : live.getSupportFragmentManager().getFragments())
                if (f instanceof DocFragment && f.isVisible())
                    return true;
            return false;
        });
        live.findViewById(R.id.image_live_back).performClick();
        // Robolectric records started Intents instead of running them, so the Intent the back
        // arrow fired is read back from the activity's shadow.
        Intent back = org.robolectric.Shadows.shadowOf(live).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("BuySuccess"));
        // The live screen must finish as it hands over, or back would return to it.
        assertTrue(live.isFinishing());
    }

    @Test
    public void aLiveLessonOpenedFromTheRecordedCoursesListJoinsAtOnce() throws Exception {
        StubServer server = TestServer.start();
        server.state.update.publish = false;
        Screens.signIn("zhangsan", "123456");
        // the Intent VodPlayActivity builds when a lesson on now is tapped in its list
        FragmentActivity live = (FragmentActivity) Screens.start(new Intent(Screens.app(), LiveVideoActivity.class)
                .putExtra("rid", "501").putExtra("NetClassId", "9501").putExtra("live_video_show", "0").putExtra("clickFlag", true));
        // No tap here: with live_video_show "0" and clickFlag true the room opens on its own, so
        // the same fragment check is polled right after launch.
        Live.await(() -> {
            for (Fragment f : live.getSupportFragmentManager().getFragments())
                if (f instanceof DocFragment && f.isVisible())
                    return true;
            return false;
        });
        // On this path the tip view must stay gone rather than merely invisible.
        assertEquals(View.GONE, live.findViewById(R.id.rl_tip).getVisibility());
    }
}
