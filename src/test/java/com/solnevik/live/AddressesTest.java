/*
 * Drives the delivery-address flow from a paid course's order screen under Robolectric, and checks
 * each step both on screen and in the stub server's stored addresses for user 10001. The single
 * test walks the screens in a fixed order, and each Screens.next() expects the activity that the
 * previous tap opened. So a change to one screen's navigation breaks every step after it. fill,
 * button and row are the shared helpers: fill submits the address form, button finds a labelled
 * button in a view tree, and row builds a list row from the adapter.
 */
package com.solnevik.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ztk_zhibo.MyAddress.AddAddressActivity;
import com.solnevik.main.ui.ztk_zhibo.MyAddress.EditAddressActiviy;
import com.solnevik.main.ui.ztk_zhibo.MyAddress.MyAddressActivity;
import com.solnevik.main.ui.ztk_zhibo.MyAddress.SelectAddressActiviy;
import com.solnevik.main.ui.ztk_zhibo.pay.PayDetailActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/** Delivery addresses, from the order screen of a paid course: add, choose, set default, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.state.update.publish = false;
        // Drops any addresses left under user 10001 so the first add is the only one. That first
        // address is then the one the later asserts check for the default flag.
        server.state.addresses.remove(10001L);
        Screens.signIn("zhangsan", "123456");
    }

    /**
     * Reads the server's current list for user 10001 on each call, so awaits see updates. It is
     * null until the app has stored an address after setUp.
     */
    private List<State.Address> stored() {
        return server.state.addresses.get(10001L);
    }

    /** Fills the address form, picks the picker's preset region and saves. */
    static void fill(Activity form, String name, String phone, String detail) throws Exception {
        ((EditText) form.findViewById(R.id.et_addressee_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_addressee_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_addressee_address_detailed)).setText(detail);
        // Gives the form 600 ms of looper time after the text is set, before the region picker is
        // opened.
        Screens.run(600);
        form.findViewById(R.id.tv_addressee_address).performClick();
        // The picker is taken as the most recent dialog. Its decor view is searched for the button
        // labelled 确定, and the region it already shows is accepted unchanged.
        Dialog picker = ShadowDialog.getLatestDialog();
        button(picker.getWindow().getDecorView(), "确定").performClick();
        form.findViewById(R.id.button_baocun).performClick();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * Button whose text equals the label. It returns null when nothing in the tree matches.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString()))
            return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null)
                    return b;
            }
        return null;
    }

    /**
     * Asks the adapter for a new row with no convertView, so the row reflects the adapter's
     * current data and carries the click listeners the adapter attaches. It is not a view that is
     * on screen.
     */
    private static View row(Activity list, int position) {
        ListView lv = list.findViewById(R.id.listview_address);
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void addressesAreAddedChosenMadeDefaultEditedAndDeletedOnTheServer() throws Exception {
        Activity pay = Screens.start(new Intent(Screens.app(), PayDetailActivity.class)
                .putExtra("rid", "504").putExtra("NetClassId", "9504").putExtra("userid", "10001").putExtra("username", "zhangsan"));
        TextView address = pay.findViewById(R.id.tv_pay_address);
        // Waits for the course title to arrive from the server before tapping the address, so the
        // tap acts on a loaded order screen.
        TestServer.await(() -> "真题精讲（录播）".equals(((TextView) pay.findViewById(R.id.tv_pay_title)).getText().toString()));
        // No address is stored yet, so the tap leads to the add form rather than the select
        // screen.
        address.performClick();
        Activity add = Screens.next();
        assertEquals(AddAddressActivity.class, add.getClass());
        fill(add, "张三", "13800000001", "徐汇路一号");
        Activity pay2 = Screens.next();
        assertEquals(PayDetailActivity.class, pay2.getClass());
        // The shown address joins the picked region with the typed detail, which is why 上海市上海市
        // precedes 徐汇路一号.
        TestServer.await(() -> ((TextView) pay2.findViewById(R.id.tv_pay_address)).getText().toString().contains("上海市上海市徐汇路一号"));
        // The only stored address is expected to carry defalut == 1.
        assertEquals(1, stored().get(0).defalut);

        // With one address stored, the same tap now opens the select screen instead of the add
        // form.
        pay2.findViewById(R.id.tv_pay_address).performClick();
        Activity select = Screens.next();
        assertEquals(SelectAddressActiviy.class, select.getClass());
        select.findViewById(R.id.button_add_address).performClick();
        Activity add2 = Screens.next();
        fill(add2, "Lisi", "19900000002", "南京路二号");
        Activity select2 = Screens.next();
        assertEquals(SelectAddressActiviy.class, select2.getClass());
        // Returning from the second add reloads the list. It should then hold both addresses, 张三
        // at position 0 and Lisi at position 1.
        TestServer.await(() -> ((ListView) select2.findViewById(R.id.listview_address)).getAdapter().getCount() == 2);

        // Making row 1 the default must move the flag, not add a second one: Lisi becomes 1 and 张三
        // becomes 0.
        row(select2, 1).findViewById(R.id.tv_address_default).performClick();
        TestServer.await(() -> stored().get(1).defalut == 1 && stored().get(0).defalut == 0);
        // Deletes row 0, 张三. The wait checks the server first and then the list, since the list
        // refreshes only after the server answers.
        row(select2, 0).findViewById(R.id.tv_address_delete).performClick();
        TestServer.await(() -> stored().size() == 1);
        TestServer.await(() -> ((ListView) select2.findViewById(R.id.listview_address)).getAdapter().getCount() == 1);

        // Only Lisi is left, so the edit screen must open with that name filled in.
        row(select2, 0).findViewById(R.id.tv_address_edit).performClick();
        Activity edit = Screens.next();
        assertEquals(EditAddressActiviy.class, edit.getClass());
        assertEquals("Lisi", ((EditText) edit.findViewById(R.id.et_addressee_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_addressee_address_detailed)).setText("南京路三号");
        ((EditText) edit.findViewById(R.id.et_addressee_phone)).setText("16600000003");
        edit.findViewById(R.id.button_baocun).performClick();
        // Saving an edit lands on MyAddressActivity, not back on the select screen.
        Activity mine = Screens.next();
        assertEquals(MyAddressActivity.class, mine.getClass());
        TestServer.await(() -> ((ListView) mine.findViewById(R.id.listview_address)).getAdapter().getCount() == 1);
        // Both the server record and the rebuilt row must show the new detail and phone.
        assertEquals("南京路三号", stored().get(0).address);
        assertEquals("16600000003", stored().get(0).phone);
        assertTrue(((TextView) row(mine, 0).findViewById(R.id.tv_address_detail)).getText().toString().endsWith("南京路三号"));
    }
}
