/*
 * Checks the athletic home screen against what the server recorded. One played arena gives the win
 * and loss counts and the server's nickname. A module with no questions shows as a disabled card.
 * The nickname dialog changes both the screen and the stored user, and the share button ends in a
 * failure toast. A second test leaves a matched arena unfinished through a socket Player and
 * checks that the home screen offers to continue it and starts the exam with that arena.
 */
package com.solnevik.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.activity.AthleticHomeActivity;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.arena.activity.ArenaExamActivity;
import com.solnevik.main.ui.network.tcp.NettyClient;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The athletic home: score, modules and nickname from the server; the nickname changed; share. */
@RunWith(RobolectricTestRunner.class)
public class AthleticHomeTest {

    /**
     * Closes the shared NettyClient so no push connection is left open for the next test.
     */
    @After
    public void tearDown() {
        NettyClient.getInstance().close();
    }

    @Test
    public void showsTheRecordedScoreAndOpenModulesAndChangesTheNickname() throws Exception {
        StubServer server = TestServer.start();
        // zhangsan is named first, so zhangsan wins this arena and lisi loses it.
        Sessions.playArena(server, "zhangsan", "lisi", 392);

        Screens.signIn("zhangsan", "123456");
        Activity home = Screens.start(new Intent(Screens.app(), AthleticHomeActivity.class));
        // Values arrive after the screen starts, so the test waits for the win count before it
        // reads the rest.
        TestServer.await(() -> "1".equals(text(home, R.id.athletics_win_num)));
        assertEquals("0", text(home, R.id.athletics_lose_num));
        // The name shown is the server's nick for zhangsan, not the login name.
        assertEquals("张三", text(home, R.id.athletics_tv_name));
        // 数量关系 has no questions on the server: its card is closed (a second request); 常识判断 is open
        TestServer.await(() -> !home.findViewById(R.id.athletics_card_numerical).isEnabled());
        assertTrue(home.findViewById(R.id.athletics_card_common).isEnabled());

        home.findViewById(R.id.athletics_tv_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et_nick)).setText("竞技新星");
        // The dialog's field is filled before its confirm button is clicked, so the new nick is
        // sent with the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_sure).performClick();
        TestServer.await(() -> "竞技新星".equals(text(home, R.id.athletics_tv_name)));
        synchronized (server.state) {
            // The stored user is looked up by login name; its nick must match the one shown.
            assertEquals("竞技新星", server.state.findUser("zhangsan").nick);
        }

        Thread.sleep(600);
        // Pauses 600 ms after the dialog's click before tapping the share button.
        home.findViewById(R.id.img_title_right).performClick();
        // the server's share content reaches the share panel, which the stand-in cancels
        TestServer.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnfinishedArenaIsOfferedToBeContinued() throws Exception {
        StubServer server = TestServer.start();
        synchronized (server.state) {
            ArenaRulesTest.user(server, 95001, "未完甲");
            ArenaRulesTest.user(server, 95002, "未完乙");
        }
        String a = Sessions.session(server, "未完甲"), b = Sessions.session(server, "未完乙");
        ArenaRulesTest.Player pa = new ArenaRulesTest.Player(server, a), pb = new ArenaRulesTest.Player(server, b);
        // Both users ask for module 435 and are matched. a's socket is then closed without a leave
        // action, so the arena stays unfinished for a.
        pa.send(10002, 435, a);
        Thread.sleep(200);
        pb.send(10002, 435, b);
        long arenaId = pa.next(50006).getAsJsonObject("data").get("arenaId").getAsLong();
        pa.s.close();

        Screens.signIn("未完甲", "123456");
        // the server answers once the screen is up (its receiver is registered in onResume), as over a network
        synchronized (server.state) {
            Screens.start(new Intent(Screens.app(), AthleticHomeActivity.class));
        }
        // Waits for a shown AlertDialog, the offer to continue, before clicking its positive
        // button.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued work so the click's activity start is recorded before the intent is read.
        Screens.run(100);
        Intent exam = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(ArenaExamActivity.class.getName(), exam.getComponent().getClassName());
        // The started exam carries the unfinished arena in the "extra_args" bundle under
        // "arena_info", with the id from the match reply.
        assertEquals(arenaId, ((ArenaDetailBean) exam.getBundleExtra("extra_args").getSerializable("arena_info")).arenaId);
    }

    /**
     * Shared with other tests. The id must name a TextView in the activity.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
