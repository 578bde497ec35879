/*
 * Opens PayDetailActivity for paid course 504 as user 10001 and taps the pay button, then reads
 * the status line and the server's order list. setUp removes the user's stored addresses so each
 * test starts without one, and storeAddress writes a default address straight into server state
 * when a test needs it. Billing.paid is a static flag that the last test sets so the payment
 * channel answers paid. tearDown resets it so other tests see unpaid.
 */
package com.solnevik.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.billing.Billing;
import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ztk_zhibo.pay.PayDetailActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** The order screen of a paid course: no order without an address; an order stays unpaid unless the payment channel says paid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Started fresh in setUp for each test, which edits its state directly.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.state.update.publish = false;
        // Drops every address of user 10001, so an address exists only when a test calls
        // storeAddress.
        server.state.addresses.remove(10001L);
        Screens.signIn("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        // Billing.paid is static, so without this reset a paid answer would carry into later
        // tests.
        Billing.paid = false;
    }

    private Activity pay() throws Exception {
        Activity pay = Screens.start(new Intent(Screens.app(), PayDetailActivity.class)
                .putExtra("rid", "504").putExtra("NetClassId", "9504").putExtra("username", "zhangsan"));
        // Gives the screen a second to load the course and address before any tap.
        Screens.run(1000);
        return pay;
    }

    private void storeAddress() {
        State.Address a = new State.Address();
        // Takes the server's next address id and advances the counter, so a second stored address
        // cannot reuse an id.
        a.id = server.state.nextAddressId++;
        a.uid = 10001;
        a.consignee = "张三";
        a.phone = "13800000001";
        a.province = "北京市";
        a.city = "北京市";
        a.address = "海淀路一号";
        a.defalut = 1;
        // Creates the user's list when setUp's removal left none, then appends.
        server.state.addresses.computeIfAbsent(10001L, k -> new ArrayList<>()).add(a);
    }

    /**
     * Taps pay, waits a second for the order round trip and returns the status line as text.
     */
    private String state(Activity pay) throws Exception {
        pay.findViewById(R.id.button_pay).performClick();
        Screens.run(1000);
        return ((TextView) pay.findViewById(R.id.tv_pay_state)).getText().toString();
    }

    @Test
    public void withoutAnAddressNoOrderIsPlaced() throws Exception {
        int before = server.state.orders.size();
        // With no address the status stays empty, a toast asks for an address first, and the order
        // count is unchanged.
        assertEquals("", state(pay()));
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.state.orders.size());
    }

    @Test
    public void theOrderStaysUnpaidAndTheCourseIsNotGiven() throws Exception {
        storeAddress();
        int before = server.state.orders.size();
        String shown = state(pay());
        // Orders are appended, so the one just placed sits at the index equal to the count taken
        // before the tap.
        State.Order order = server.state.orders.get(before);
        // The status shows unpaid with the server's order id; the price is 98, the order is not
        // paid and course 504 is not added to the user.
        assertEquals("未支付  订单号 " + order.orderId, shown);
        assertEquals("98", order.price);
        assertFalse(order.paid);
        assertFalse(server.state.users.get(10001L).courses.contains(504));
    }

    @Test
    public void aPaymentChannelThatAnswersPaidIsShownAsPaid() throws Exception {
        storeAddress();
        Billing.paid = true;
        // Only the start of the status is checked, since the text after the paid word varies with
        // the order.
        assertTrue(state(pay()).startsWith("支付成功"));
    }
}
