/*
 * Opens BuyDetailsActivity for a course as user 10001 and waits until the title is filled from the
 * server. Free course 501 is first removed from the user's courses; its study button then starts
 * LiveVideoActivity with the same rid and the server lists 501 for the user again. For paid course
 * 504 the price reads 98 and the pay button starts PayDetailActivity with that rid. detail is the
 * shared opener, and Screens.next returns the screen each tap started.
 */
package com.solnevik.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ztk_zhibo.pay.PayDetailActivity;
import com.solnevik.main.ui.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.solnevik.main.ui.ztk_zhibo.zhibo.LiveVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Course detail from the course list: a free course is added to the user's courses and opens; a paid one goes to payment. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.state.update.publish = false;
        Screens.signIn("zhangsan", "123456");
    }

    private Activity detail(String rid, String netClassId) throws Exception {
        Activity buy = Screens.start(new Intent(Screens.app(), BuyDetailsActivity.class).putExtra("rid", rid).putExtra("NetClassId", netClassId));
        // A non-empty title means the course detail reply has arrived; fields read earlier would
        // still be blank.
        Live.await(() -> ((TextView) buy.findViewById(R.id.lessioninfo_title)).getText().length() > 0);
        return buy;
    }

    @Test
    public void aFreeCourseIsAddedAndOpensAPaidOneGoesToPayment() throws Exception {
        // Integer.valueOf makes remove take the course as an object; a bare 501 would be taken as
        // a list index.
        server.state.users.get(10001L).courses.remove(Integer.valueOf(501));
        Activity free = detail("501", "9501");
        assertEquals("言语理解精讲（免费直播）", ((TextView) free.findViewById(R.id.lessioninfo_title)).getText().toString());
        // The lesson count shows in brackets, 6 lessons for this course.
        assertEquals("(6课时)", ((TextView) free.findViewById(R.id.lession_lessiontime)).getText().toString());
        // For a free course this single tap both adds the course on the server and opens the live
        // screen.
        free.findViewById(R.id.bt_rl_xuexi).performClick();
        Activity live = Screens.next();
        assertEquals(LiveVideoActivity.class, live.getClass());
        assertEquals("501", live.getIntent().getStringExtra("rid"));
        // Checked after the live screen opened, so the add must already have reached the server.
        assertTrue(server.state.users.get(10001L).courses.contains(501));

        Activity paid = detail("504", "9504");
        assertEquals("98", ((TextView) paid.findViewById(R.id.lession_prices)).getText().toString());
        paid.findViewById(R.id.lession_pay).performClick();
        Activity pay = Screens.next();
        assertEquals(PayDetailActivity.class, pay.getClass());
        assertEquals("504", pay.getIntent().getStringExtra("rid"));
    }
}
