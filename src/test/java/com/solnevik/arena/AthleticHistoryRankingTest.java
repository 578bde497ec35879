/*
 * Records three arenas between two users through Sessions.playArena, then signs one of them in and
 * checks three screens: the athletic home's win and loss counts, the history list with one arena's
 * result, and the daily ranking. The assertions rest on the first name given to playArena being
 * the winner, so 历史甲 wins one arena and 历史乙 wins two. Screens are opened one after another from
 * the same home activity, with 600 ms pauses between taps.
 */
package com.solnevik.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.activity.AthleticHistoryActivity;
import com.solnevik.main.ui.activity.AthleticHomeActivity;
import com.solnevik.main.ui.activity.DailyRankingActivity;
import com.solnevik.main.ui.arena.activity.ArenaExamActivity;
import com.solnevik.main.ui.network.tcp.NettyClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** History (with an arena's result) and the daily ranking, from the arenas the server recorded. */
@RunWith(RobolectricTestRunner.class)
public class AthleticHistoryRankingTest {

    /**
     * Closes the shared NettyClient so no push connection is left open for the next test.
     */
    @After
    public void tearDown() {
        NettyClient.getInstance().close();
    }

    @Test
    public void listsTheUsersArenasWithTheirResultAndRanksTodaysWins() throws Exception {
        StubServer server = TestServer.start();
        synchronized (server.state) {
            ArenaRulesTest.user(server, 93001, "历史甲");
            ArenaRulesTest.user(server, 93002, "历史乙");
        }
        Sessions.playArena(server, "历史甲", "历史乙", 392);
        Sessions.playArena(server, "历史乙", "历史甲", 435);
        Sessions.playArena(server, "历史乙", "历史甲", 435);
        Screens.signIn("历史甲", "123456");
        Activity home = Screens.start(new Intent(Screens.app(), AthleticHomeActivity.class));
        // The counts load after the screen starts, so the test waits for the loss count of 2
        // before it reads the win count of 1.
        TestServer.await(() -> "2".equals(AthleticHomeTest.text(home, R.id.athletics_lose_num)));
        assertEquals("1", AthleticHomeTest.text(home, R.id.athletics_win_num));

        // Keeps this tap at least 600 ms after the screen's earlier clicks.
        Thread.sleep(600);
        home.findViewById(R.id.athletics_tv_record).performClick();
        Activity history = Screens.next();
        assertEquals(AthleticHistoryActivity.class, history.getClass());
        ListView lv = (ListView) history.findViewById(R.id.athletic_history_lv);
        // Waits until the adapter holds all three recorded arenas, since the list fills after a
        // request.
        TestServer.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        assertTrue(Screens.texts(history).contains("竞技场-言语理解"));
        // the oldest, the one 历史甲 won
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        // The row at position 2, the last of three, is the first arena, which 历史甲 won. The test
        // treats the list as newest first, and it opens the exam screen in its result view.
        Activity result = Screens.next();
        assertEquals(ArenaExamActivity.class, result.getClass());
        TestServer.await(() -> Screens.texts(result).contains("挑战成功"));
        assertTrue(Screens.texts(result).contains("历史乙"));

        Thread.sleep(600);
        // Keeps the ranking tap spaced from the history tap.
        home.findViewById(R.id.athletics_tv_daily).performClick();
        Activity ranking = Screens.next();
        assertEquals(DailyRankingActivity.class, ranking.getClass());
        // 历史乙 won two today, 历史甲 one: 历史乙 ranks above
        String oneWin = ranking.getString(R.string.athletic_win_num, 1);
        // The expected text is formatted from the app's own string resource with 1, so the check
        // follows that resource's wording. The wait ends when the ranking screen shows the
        // signed-in user's one win.
        TestServer.await(() -> oneWin.equals(AthleticHomeTest.text(ranking, R.id.athletic_ranking_win_num)));
        java.util.List<String> texts = Screens.texts(ranking);
        // Compares positions in the screen's texts: the first 历史乙 must come before the last 历史甲.
        assertTrue(texts.indexOf("历史乙") >= 0 && texts.indexOf("历史乙") < texts.lastIndexOf("历史甲"));
    }
}
