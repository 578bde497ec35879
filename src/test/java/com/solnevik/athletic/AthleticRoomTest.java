/*
 * Exercises the athletic practice flow end to end under Robolectric: each test signs in, opens hub
 * grid item 2 through Hub.open, and advances the main looper with Screens.run so that timed
 * requests and countdowns finish. A second player exists only on the server side, through Hub.call
 * with the LISI id, so room membership and hand-ins change without a second device. Assertions
 * check both what the screens render (Hub.row, Hub.text, Screens.texts) and the StubServer's State
 * maps (rooms, practices). Private fields and the question page's WebViewClient are reached by
 * reflection and shadows to act as the user would.
 */
package com.solnevik.athletic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.solnevik.bean.Paper;
import cn.solnevik.bean.Question;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.contest.ui.AthleticExerciseActivity;
import com.solnevik.contest.ui.AthleticJoinRoomActivity;
import com.solnevik.contest.ui.AthleticResultActivity;
import com.solnevik.contest.ui.AthleticRoomListActivity;
import com.solnevik.contest.ui.ContestActivity;
import com.solnevik.contest.ui.ContestRecordActivity;
import com.solnevik.contest.ui.UniversalListActivity;
import com.solnevik.main.ui.AthleticExerciseDialog;
import com.solnevik.main.ui.AthleticQuitDialog;
import com.solnevik.main.ui.R;
import com.torvenex.SlidingView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/** Athletic practice from the home hub: rooms, a round with another player, the record and rankings. */
@RunWith(RobolectricTestRunner.class)
public class AthleticRoomTest {
    /**
     * User id of the second player; it is both the userid that Hub.call signs its requests with
     * and the member value expected in room 3's members list, so it must match a user in the
     * server's state.
     */
    private static final long LISI = 10002;
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Set before any screen opens, so every request the app makes during the test already sees
        // it.
        server.state.update.publish = false;
    }


    /**
     * Reads a private field declared on the object's own runtime class; getDeclaredField does not
     * search superclasses, so a field declared only in a parent throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Taps an option on the shown question page, as its page reports a tap. */
    @SuppressWarnings("unchecked")
    private static void choose(Activity contest, int at, String link) throws Exception {
        // m_arrPageViews is indexed by question position, so at must be the pager position of the
        // question being answered.
        View page = ((List<View>) field(contest, "m_arrPageViews")).get(at);
        WebView question = ((SlidingView) page.findViewById(R.id.slidingView_PagerQuestion_Day)).getQuestionWebView();
        shadowOf(question).getWebViewClient().shouldOverrideUrlLoading(question, "sendmessage://" + link);
    }

    @Test
    public void aRoundWithAnotherPlayerEndsInTheRecordAndTheRankings() throws Exception {
        // The 1500 ms run lets the hub's room request return before the hint is read.
        Activity athletic = Hub.open(Screens.signIn("zhangsan", "123456"), 2);
        assertEquals(AthleticExerciseActivity.class, athletic.getClass());
        Screens.run(1500);
        // The hint must equal the server's room count as a plain number, so adding a room to
        // state.rooms changes the expected text.
        assertEquals(String.valueOf(server.state.rooms.size()), Hub.text(athletic, R.id.textView_AthleticExercise_Hint_ExaminationRoomNum));

        // Li Si waits in the two-place quick room; the list shows him there.
        Hub.call(server, LISI, "AthleticExercise_JoinRoom", "roomid=3");
        Hub.tap(athletic.findViewById(R.id.button_AthleticExercise_Find));
        Activity list = Screens.next();
        assertEquals(AthleticRoomListActivity.class, list.getClass());
        Screens.run(2000);
        ListView all = list.findViewById(R.id.listView_ChooseExaminatioon);
        // Three rooms are listed and row 2 is room 3, already holding the second player; the row's
        // texts are compared in the order the adapter lays them out.
        assertEquals(3, all.getAdapter().getCount());
        assertEquals(List.of("加入", "快速竞技", "B001", "1", "2", "6", "15"), Hub.row(all, 2));
        ViewPager tabs = list.findViewById(R.id.viewPager_ChooseExamination);
        // Switching to the third tab makes the pager build its pages; child order need not follow
        // tab order, so the list counts are sorted and compared as the set 1, 2, 3.
        tabs.setCurrentItem(2);
        Screens.run(200);
        List<Integer> counts = new ArrayList<Integer>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            counts.add(((ListView) tabs.getChildAt(i).findViewById(R.id.listView_ChooseExaminatioon)).getAdapter().getCount());
        }
        Collections.sort(counts);
        assertEquals(List.of(1, 2, 3), counts);

        // Row 2's view is built from the adapter and its check button clicked, so no scrolling is
        // needed; the confirm dialog comes up as a support DialogFragment found through
        // Hub.dialogFragment.
        Hub.tap(all.getAdapter().getView(2, null, all).findViewById(R.id.button_item_ExaminationList_CheckItem));
        Screens.run(300);
        Hub.tap(Hub.button(Hub.dialogFragment(list).getWindow().getDecorView(), "确定"));
        Activity room = Screens.next();
        assertEquals(AthleticJoinRoomActivity.class, room.getClass());
        List<String> waiting = Screens.texts(room);
        // containsAll ignores order and extra texts, so the waiting screen may show more than the
        // room name, both players and the countdown label.
        assertTrue(waiting.toString(), waiting.containsAll(List.of("快速竞技", "李四", "张三", "倒计时")));

        // The room is full: after the ten-second countdown the paper opens.
        Screens.run(12000);
        // The 12000 ms run covers the ten-second countdown with room to spare; only after it is
        // ContestActivity the next screen.
        Activity contest = Screens.next();
        assertEquals(ContestActivity.class, contest.getClass());
        // The paper is read from the private m_paper field, so each question's type and standard
        // answer come from the loaded paper instead of being written into the test.
        Paper paper = (Paper) field(contest, "m_paper");
        Question[] questions = paper.getQuestion();
        assertEquals(6, questions.length);
        ViewPager pager = contest.findViewById(R.id.viewPager_Contest);
        for (int i = 0; i < questions.length; i++) {
            Screens.run(1500);
            assertEquals(i, pager.getCurrentItem());
            // Each 1500 ms run lets the pager settle before checking that the activity itself
            // shows page i. Type 0 questions get their standard answer and the activity is
            // expected to move on by itself; other types get option A and the test turns the page
            // by hand, without which the next position check would fail.
            if (questions[i].getType() == 0) {
                choose(contest, i, "selIndex@" + questions[i].getStandardAnswer());
            } else {
                choose(contest, i, "selIndex~A");
                pager.setCurrentItem(i + 1);
            }
        }
        Screens.run(3000);
        // Room 3's sheets are keyed by user id, 10001 being the signed-in user; the sheet may be
        // absent or already done once every question is answered, and both cases pass.
        State.Practice mine = server.state.rooms.get(3).sheets.get(10001L);
        assertTrue(mine == null || mine.done);
        // The submit button must be visible after the last answer, and tapping it finishes the
        // contest screen.
        assertEquals(View.VISIBLE, contest.findViewById(R.id.btn_submit_pager).getVisibility());
        Hub.tap(contest.findViewById(R.id.btn_submit_pager));
        assertTrue(contest.isFinishing());

        // Li Si hands in with nothing answered; the record ranks Zhang San first of two.
        Hub.call(server, LISI, "handAthletic", "roomid=3&paperid=0");
        // The records open from the hub activity that stays behind the finished contest; row 0 is
        // the newest record, whose first two texts and fourth text hold the room name, the number
        // of players and the place.
        Hub.tap(athletic.findViewById(R.id.button_AthleticExercise_Atheleticrecords));
        Activity records = Screens.next();
        assertEquals(ContestRecordActivity.class, records.getClass());
        Screens.run(1500);
        ListView rows = records.findViewById(R.id.listView_ContestRecord);
        List<String> latest = Hub.row(rows, 0);
        assertEquals(List.of("快速竞技", "2"), latest.subList(0, 2));
        assertEquals("1", latest.get(3));
        Hub.tap(rows.getAdapter().getView(0, null, rows).findViewById(R.id.button_Item_ContestRecord_LookaboutResult));
        Activity result = Screens.next();
        assertEquals(AthleticResultActivity.class, result.getClass());
        Screens.run(2500);
        List<String> shown = Screens.texts(result);
        // The negated contains checks a text that must be absent on a result opened from the
        // records.
        assertTrue(shown.toString(), shown.containsAll(List.of("张三", "第1名")) && !shown.contains("返回首页"));
        ViewPager pages = result.findViewById(R.id.viewPager_CapabilityAssessment);
        ListView ranking = null;
        // The ranking sits on one of the pager's built pages; the loop stops at the first page
        // holding listView_UniversalList, and if none does the getAdapter call below throws
        // NullPointerException.
        for (int i = 0; ranking == null && i < pages.getChildCount(); i++) {
            ranking = pages.getChildAt(i).findViewById(R.id.listView_UniversalList);
        }
        // Two players are ranked: the signed-in user above LISI, who handed in with nothing
        // answered.
        assertEquals(2, ranking.getAdapter().getCount());
        assertTrue(Hub.row(ranking, 0).contains("张三"));
        assertTrue(Hub.row(ranking, 1).contains("李四"));

        // The overall ranking marks the user's own place among the server's ranked players.
        Hub.tap(athletic.findViewById(R.id.button_AthleticExercise_Overall));
        Activity overall = Screens.next();
        assertEquals(UniversalListActivity.class, overall.getClass());
        Screens.run(2500);
        ListView board = overall.findViewById(R.id.listView_UniversalList);
        String myPlace = Hub.text(overall, R.id.textview_MyRanking);
        // The own-place text must appear in the same row as the user's name; found becomes true
        // only when one row holds both, so the place is not checked by row position.
        boolean found = false;
        for (int i = 0; i < board.getAdapter().getCount(); i++) {
            List<String> r = Hub.row(board, i);
            found |= r.contains("张三") && r.contains(myPlace);
        }
        assertTrue(found);
    }

    @Test
    public void rulesShowAndQuickJoinWaitsInAnOpenRoomAndLeavingAFullRoomAsksFirst() throws Exception {
        // The title-bar operation button opens the rules as a DialogFragment; one rule sentence is
        // looked for in the joined texts, and the confirm button closes it.
        Activity athletic = Hub.open(Screens.signIn("zhangsan", "123456"), 2);
        Screens.run(1500);
        Hub.tap(athletic.findViewById(R.id.button_TitleBar_Operation));
        Screens.run(300);
        View rules = Hub.dialogFragment(athletic).getWindow().getDecorView();
        assertTrue(Hub.texts(rules).toString(), Hub.texts(rules).toString().contains("答对题数相同时用时少者在前"));
        Hub.button(rules, "确定").performClick();

        // Quick join places the user in room 1, so the server's members for room 1 must then
        // contain 10001 and the waiting screen shows that room's name.
        Hub.tap(athletic.findViewById(R.id.button_AthleticExercise_QucikAdd));
        Screens.run(1500);
        Activity room = Screens.next();
        assertEquals(AthleticJoinRoomActivity.class, room.getClass());
        assertTrue(server.state.rooms.get(1).members.contains(10001L));
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("房间A001"));

        // While the user is in a room, the hub screen says so instead of opening the list.
        Screens.run(5500);
        // The 5500 ms run keeps the room screen open for a while; tapping find on the hub must
        // then show AthleticExerciseDialog instead of opening the list, and its close button
        // dismisses it.
        Hub.tap(athletic.findViewById(R.id.button_AthleticExercise_Find));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AthleticExerciseDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_course_center_close).performClick();

        // A room that is not full is left at once.
        room.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        // After back in a room that is not full, the screen finishes and room 1 on the server has
        // no members left, showing the leave request was sent.
        Screens.run(1000);
        assertTrue(room.isFinishing());
        assertTrue(server.state.rooms.get(1).members.isEmpty());

        // In a full room leaving asks first.
        Hub.call(server, LISI, "AthleticExercise_JoinRoom", "roomid=3");
        // The room screen is started by hand with the RoomDetail that joining room 3 returns, so
        // both players are already in the room when back is pressed.
        Activity full = Screens.start(new android.content.Intent(Screens.app(), AthleticJoinRoomActivity.class)
                .putExtra("roomdetail", joinAsZhangsan()));
        // Back in a full room only shows AthleticQuitDialog and leaves the membership unchanged;
        // the quit button sends the leave, after which room 3 holds LISI alone.
        full.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AthleticQuitDialog);
        assertTrue(server.state.rooms.get(3).members.contains(10001L));
        ask.findViewById(R.id.btn_dialog_exercise_center_quit).performClick();
        Screens.run(1000);
        assertTrue(full.isFinishing());
        assertEquals(List.of(LISI), server.state.rooms.get(3).members);
        // LISI leaves as well, so room 3 is empty again on a server that lives on through the run.
        Hub.call(server, LISI, "AthleticExercise_Quit", "roomid=3");
    }

    /** More than a page of records: reaching the list's end twice before the next page comes adds that page once. */
    @Test
    public void theRecordsListAddsTheNextPageOnceWhenItsEndIsReachedTwice() throws Exception {
        // Adds 25 finished athletic practices for user 10001, ids counting up from 990000 and each
        // its own group, so the records run past one page; added keeps the ids for the finally
        // block.
        List<Long> added = new ArrayList<Long>();
        for (int i = 0; i < 25; i++) {
            State.Practice p = new State.Practice();
            p.id = 990000 + i;
            p.group = p.id;
            p.userId = 10001;
            p.kind = "athletic";
            p.done = true;
            server.state.practices.put(p.id, p);
            added.add(p.id);
        }
        try {
            // total counts every finished athletic practice of user 10001 in the state, the 25
            // added included; it is what the list must hold once the next page has arrived.
            int total = 0;
            for (State.Practice p : server.state.practices.values())
                if (p.userId == 10001 && p.done && "athletic".equals(p.kind))
                    total++;
            Activity athletic = Hub.open(Screens.signIn("zhangsan", "123456"), 2);
            Screens.run(1500);
            Hub.tap(athletic.findViewById(R.id.button_AthleticExercise_Atheleticrecords));
            ContestRecordActivity records = (ContestRecordActivity) Screens.next();
            Screens.run(1500);
            ListView rows = records.findViewById(R.id.listView_ContestRecord);
            // The list's adapter wraps the records in a HeaderViewListAdapter; counting the
            // wrapped adapter leaves out the extra rows, and 20 is what the first page shows.
            android.widget.ListAdapter shown = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
            assertEquals(20, shown.getCount());
            // Each pass selects the last row, runs the looper 20 ms and reports the scroll as
            // idle, so the second end-of-list signal arrives before the first page request
            // answers; the final count equal to total shows that page was added once and not
            // twice.
            for (int i = 0; i < 2; i++) {
                rows.setSelection(rows.getCount() - 1);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                records.onScrollStateChanged(rows, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
            Screens.run(4500);
            assertEquals(total, shown.getCount());
        } finally {
            // Only the ids added here are removed, even when an assertion fails, since the state
            // outlives the test.
            server.state.practices.keySet().removeAll(added);
        }
    }

    /** The room detail of joining the quick room, as the list's join hands it to the room screen. */
    private cn.solnevik.bean.RoomDetail joinAsZhangsan() throws Exception {
        // Calls the app's own join request for room 3 and keeps the object delivered in setData's
        // Message.obj; a one-element array lets the anonymous callback write it, and the other
        // callbacks are ignored.
        final Object[] got = new Object[1];
        cn.solnevik.net.NetTaskManagement.getInstance(Screens.app()).AthleticExercise_JoinRoom(new cn.solnevik.net.ICallBack() {
            @Override
            public void setParams(android.os.Bundle b) {
            }

            @Override
            public void setProgress(int p) {
            }

            @Override
            public void setError(String e) {
            }

            @Override
            public void setFinished(boolean ok) {
            }

            @Override
            public void setData(android.os.Message m) {
                got[0] = m.obj;
            }
        }, 3, "zhangsan");
        // Blocks until setData has run; the cast throws ClassCastException if obj is not a
        // RoomDetail.
        TestServer.await(() -> got[0] != null);
        return (cn.solnevik.bean.RoomDetail) got[0];
    }
}
