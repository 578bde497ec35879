/*
 * Runs the matching screen opened from the athletic home against one socket peer. On the first
 * visit nobody else waits, and advancing the main looper by 11 seconds lets the wait run out and
 * show the result panel. Pressing back must then remove the user from the queue, which the peer
 * proves by waiting unmatched. On the second visit the user meets the waiting peer. The test then
 * polls until the exam start is recorded and checks that it carries the peer's arena, with the
 * peer listed first.
 */
package com.solnevik.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.activity.AthleticHomeActivity;
import com.solnevik.main.ui.activity.AthleticMatchingActivity;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.arena.activity.ArenaExamActivity;
import com.solnevik.main.ui.network.tcp.NettyClient;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Matching: the wait runs out as coded, leaving frees the place, two users of a module meet in one arena. */
@RunWith(RobolectricTestRunner.class)
public class AthleticMatchingTest {

    /**
     * Closes the shared NettyClient so no push connection is left open for the next test.
     */
    @After
    public void tearDown() {
        NettyClient.getInstance().close();
    }

    /**
     * Waits 600 ms before tapping the common card, keeping the tap apart from earlier ones, and
     * requires the matching screen to open.
     */
    private static Activity openMatching(Activity home) throws Exception {
        Thread.sleep(600);
        home.findViewById(R.id.athletics_card_common).performClick();
        Activity matching = Screens.next();
        assertEquals(AthleticMatchingActivity.class, matching.getClass());
        return matching;
    }

    @Test
    public void twoUsersOfTheSameModuleAreMatchedIntoOneArena() throws Exception {
        StubServer server = TestServer.start();
        synchronized (server.state) {
            ArenaRulesTest.user(server, 96001, "匹配甲");
            ArenaRulesTest.user(server, 96002, "匹配乙");
        }
        Screens.signIn("匹配甲", "123456");
        Activity home = Screens.start(new Intent(Screens.app(), AthleticHomeActivity.class));
        // Waits until the home screen has applied its module state, so the card tap meets a loaded
        // screen.
        TestServer.await(() -> !home.findViewById(R.id.athletics_card_numerical).isEnabled());

        // nobody else waits: after the module's wait time the matching gives up
        Activity matching = openMatching(home);
        // idleFor moves the looper's clock forward by 11 seconds without waiting in real time and
        // runs every timer due in that span. The module's wait must therefore end within 11
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, matching.findViewById(R.id.ll_matching_result).getVisibility());
        // leaving takes the user out of the queue: 匹配乙, coming now, waits alone
        matching.findViewById(R.id.button_TitleBar_Back).performClick();
        assertTrue(matching.isFinishing());
        String other = Sessions.session(server, "匹配乙");
        ArenaRulesTest.Player peer = new ArenaRulesTest.Player(server, other);
        // Gives the back press's leave time to reach the server before the peer joins; otherwise
        // the peer could be matched with the leaving user.
        Thread.sleep(300);
        peer.send(10002, 392, other);
        // No match comes, so this waits the full 3-second read timeout.
        assertNull(peer.next(50006));

        // 匹配甲 comes again and meets 匹配乙, who came first
        matching = openMatching(home);
        // The peer gets the arena as soon as 匹配甲 joins again.
        JsonObject arena = peer.next(50006).getAsJsonObject("data");
        Intent exam = null;
        // Polls for up to 10 seconds of real time, running the main looper 100 ms per round, until
        // the exam start is recorded. If no start is recorded, exam stays null and the next line
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (exam == null && System.currentTimeMillis() < end) {
            Screens.run(100);
            exam = shadowOf(Screens.app()).getNextStartedActivity();
        }
        assertEquals(ArenaExamActivity.class.getName(), exam.getComponent().getClassName());
        ArenaDetailBean bean = (ArenaDetailBean) exam.getBundleExtra("extra_args").getSerializable("arena_info");
        assertEquals(arena.get("arenaId").getAsLong(), bean.arenaId);
        // The peer came first, so it is players[0], and its name is shown on the matching screen.
        assertEquals(96002, bean.players.get(0).uid);
        assertTrue(Screens.texts(matching).contains("匹配乙"));
        assertTrue(matching.isFinishing());
    }
}
