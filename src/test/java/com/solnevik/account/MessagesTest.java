/*
 * Tests of the message flow from the home hub against a stub server. Helpers open the message box,
 * build single list rows through the adapter to read a title and the unread mark, and decrypt the
 * user parameters of a buy page URL. The tests follow the newest message from the list to its
 * detail page and on to its course link. They also check that a link nothing can open leaves the
 * page open, and that a deletion survives the hub fetching messages again. A last test checks that
 * the course buy page carries the user and the course id.
 */
package com.solnevik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnevik.db.NSDBService;
import cn.solnevik.decrypt.aes.DES3;
import cn.solnevik.net.URLConfigure;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.BuyActivity;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.MessageActivity;
import com.solnevik.main.ui.MessageBuyActivity;
import com.solnevik.main.ui.MessageDetailActivity;
import com.solnevik.main.ui.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

/** The message box of the home hub, a message's page, and the buy pages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
        NSDBService.Release(); // the local store of this test's app
    }

    /** The server lives on through the run: zhangsan's messages are unread again. */
    @After
    public void tearDown() {
        // 10001 is zhangsan's user id, the userid the buy URLs decode to, and the detail page
        // fetch records his read under that key.
        server.state.readMessages.remove(10001L);
    }

    private static Activity messageBox(Activity home) throws Exception {
        Ui.tap(home, R.id.button_Homepage_Message);
        Activity box = Screens.next();
        assertEquals(MessageActivity.class, box.getClass());
        return box;
    }

    private static View row(ListView list, int i) {
        // A view asked from the adapter with no view to reuse is built from the adapter's current
        // data, so a read made after a click sees the new unread mark.
        return list.getAdapter().getView(i, null, list);
    }

    private static String title(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.item_listview_messagedetail_title)).getText().toString();
    }

    private static int unreadMark(ListView list, int i) {
        return row(list, i).findViewById(R.id.readMessageImg).getVisibility();
    }

    /** Decodes the user parameters a buy page URL carries. */
    private static String buyParams(String url) {
        // Skips the three characters of "?p=", turns the hex text after them into bytes, decrypts
        // those with the app's DES3 and reads the result as UTF-8. The result is a query string
        // such as username=zhangsan&rid=9501&userid=10001.
        return new String(DES3.decryptMode(DES3.hexStr2Bytes(url.substring(url.indexOf("?p=") + 3))), StandardCharsets.UTF_8);
    }

    @Test
    public void serverMessagesListUnreadOpenTheirPageAndTheCourseLinkOpensTheBuyPage() throws Exception {
        Activity box = messageBox(Screens.signIn("zhangsan", "123456"));
        ListView list = box.findViewById(R.id.messageListView);
        int n = server.state.seed.messages.size();
        // The seed is oldest first, so its last entry is expected at the top of the list, row 0.
        State.MessageItem newest = server.state.seed.messages.get(n - 1);
        assertEquals(n, list.getAdapter().getCount());
        // The title counts unread messages: all n at the start, then n - 1 once one row is
        // clicked.
        assertEquals("消息(" + n + ")", Ui.text(box, R.id.textView_TitleBar_Info));
        assertEquals("【" + newest.title + "】", title(list, 0));
        assertEquals(View.VISIBLE, unreadMark(list, 0));

        // One click both marks the row read in the box and starts the detail screen, so both are
        // checked before the next screen is taken.
        shadowOf(list).performItemClick(0);
        assertEquals("消息(" + (n - 1) + ")", Ui.text(box, R.id.textView_TitleBar_Info));
        assertEquals(View.INVISIBLE, unreadMark(list, 0));
        Activity detail = Screens.next();
        assertEquals(MessageDetailActivity.class, detail.getClass());
        WebView web = detail.findViewById(R.id.web_messagedetail);
        assertEquals(URLConfigure.URL_MESSAGE_DETAIL + newest.id + "&usetype=" + newest.usetype, shadowOf(web).getLastLoadedUrl());

        // The page, as the WebView asks for it, tells the message and links its course.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // The WebView's extra headers are copied onto the test's own request, so the stub gets the
        // request the WebView would make; the read it records for user 10001 is then checked.
        for (Map.Entry<String, String> h : shadowOf(web).getLastAdditionalHttpHeaders().entrySet())
            page.setRequestProperty(h.getKey(), h.getValue());
        String html;
        try (InputStream in = page.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains(newest.content));
        assertTrue(server.state.readMessages.get(10001L).contains(newest.id));
        // The first anchor's href is handed straight to the WebView client, just as a tap on the
        // link would hand it over.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        Activity buy = Screens.next();
        assertEquals(MessageBuyActivity.class, buy.getClass());
        String url = shadowOf((WebView) buy.findViewById(R.id.wb_buy_lesson)).getLastLoadedUrl();
        assertTrue(url.startsWith(cn.solnevik.net.URLConfigure.API_URL + "h5/relay.php?p="));
        // The rid is the message's own rid, so the buy page is tied to the message's course.
        assertEquals("username=zhangsan&rid=" + newest.rid + "&userid=10001", buyParams(url));
    }

    @Test
    public void aLinkNoInstalledAppOpensIsIgnoredAndThePageStays() throws Exception {
        Screens.signIn("zhangsan", "123456");
        State.MessageItem m = server.state.seed.messages.get(0);
        Intent intent = new Intent(Screens.app(), MessageDetailActivity.class);
        // The cast makes msgid a long extra; an int put under the same key would be a different
        // extra type.
        intent.putExtra("msgid", (long) m.id);
        intent.putExtra("usetype", m.usetype);
        Activity detail = Screens.start(intent);
        WebView web = detail.findViewById(R.id.web_messagedetail);
        // Nothing installed opens a market link: starting its viewer throws, as on a device.
        shadowOf(Screens.app()).checkActivities(true);
        // A true return means the client took the URL itself, and no activity may be recorded
        // afterwards, so the failure was caught inside the client.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals(null, shadowOf(Screens.app()).getNextStartedActivity());
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void deletedMessageStaysDeletedAndTheUnreadCountGoesBack() throws Exception {
        Activity home = Screens.signIn("zhangsan", "123456");
        Activity box = messageBox(home);
        ListView list = box.findViewById(R.id.messageListView);
        int n = list.getAdapter().getCount();
        // In edit mode, shown by the operation button's changed label, a row click asks to delete
        // the row rather than opening it.
        Ui.tap(box, R.id.button_TitleBar_Operation);
        assertEquals("完成", Ui.text(box, R.id.button_TitleBar_Operation));
        shadowOf(list).performItemClick(0);
        // The scheduler is run on so the delete dialog is showing before answerDialog looks for
        // it.
        Screens.run(600);
        Ui.answerDialog((FragmentActivity) box, "删除");
        assertEquals(n - 1, list.getAdapter().getCount());
        assertEquals("已删除消息", Ui.toast());

        Ui.tap(box, R.id.button_TitleBar_Back);
        assertTrue(box.isFinishing());
        // The closed box's result carries the remaining count under msgnum, which is n - 1 after
        // one deletion.
        assertEquals(n - 1, shadowOf(box).getResultIntent().getIntExtra("msgnum", -1));
        // The hub fetches the server's messages again when it shows; the deleted one is not stored again.
        Activity hub = Screens.start(new Intent(Screens.app(), HomepageActivity.class));
        // The hub's fetch from the server is given time to answer before the box is opened again.
        Screens.run(1500);
        Activity again = messageBox(hub);
        assertEquals(n - 1, ((ListView) again.findViewById(R.id.messageListView)).getAdapter().getCount());
    }

    @Test
    public void courseCentersBuyPageCarriesTheUserAndTheCourse() throws Exception {
        Screens.signIn("zhangsan", "123456");
        Intent intent = new Intent(Screens.app(), BuyActivity.class);
        // rid and NetClassId are given different values, so the decoded rid=9501 shows that the
        // buy URL takes NetClassId, not rid.
        intent.putExtra("rid", "501");
        intent.putExtra("NetClassId", "9501");
        Activity buy = Screens.start(intent);
        String url = shadowOf((WebView) buy.findViewById(R.id.wb_buy_lesson)).getLastLoadedUrl();
        assertTrue(url.startsWith(cn.solnevik.net.URLConfigure.API_URL + "h5/relay.php?p="));
        assertEquals("username=zhangsan&rid=9501&userid=10001", buyParams(url));
        assertEquals("课程详情", Ui.text(buy, R.id.textView_TitleBar_Info));
    }
}
