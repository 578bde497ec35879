/*
 * Signs in user 10001, opens LogisticsActivity and waits until its list adapter holds exactly one
 * delivery, the shipment seeded for paid course 502. The row's status text and the URL the detail
 * screen's WebView loads are checked first. The same express query path is then fetched directly
 * with TestServer.get, once for the seeded tracking number and once for a number with no shipment.
 */
package com.solnevik.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ztk_zhibo.Logistics.LogisticsActivity;
import com.solnevik.main.ui.ztk_zhibo.Logistics.LogisticsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The deliveries of the user's paid courses and the express query of one, from the server's shipments. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    @Test
    public void aPaidCoursesDeliveryOpensItsExpressQuery() throws Exception {
        StubServer server = TestServer.start();
        server.state.update.publish = false;
        Screens.signIn("zhangsan", "123456");
        Activity list = Screens.start(new Intent(Screens.app(), LogisticsActivity.class));
        ListView rows = list.findViewById(R.id.refreshlistview);
        // The list is filled from a network reply, so the count is polled; reading it at once
        // would see an empty adapter.
        TestServer.await(() -> rows.getAdapter().getCount() == 1);
        Screens.run(600);
        // zhangsan owns the paid course 502; its shipment in the seed is shunfeng SF1010001502, shipped
        TextView status = rows.getAdapter().getView(0, null, rows).findViewById(R.id.status_logistics);
        assertEquals("已发货", status.getText().toString());
        // The click on row 0 starts LogisticsDetailActivity, which Screens.next hands back.
        rows.performItemClick(null, 0, 0);
        Activity detail = Screens.next();
        assertEquals(LogisticsDetailActivity.class, detail.getClass());
        String url = shadowOf((WebView) detail.findViewById(R.id.logistics_info)).getLastLoadedUrl();
        // The URL is the server base plus the carrier and the tracking number, for example base +
        // /nsapi/express/query/shunfeng/SF1010001502.
        assertEquals(server.baseUrl() + "/nsapi/express/query/shunfeng/SF1010001502", url);
        // Fetching the loaded URL itself confirms the page the WebView would show carries the
        // shipped status.
        assertTrue(TestServer.get(url).contains("状态：已发货"));
        // a number no shipment has gets no record
        assertTrue(TestServer.get(server.baseUrl() + "/nsapi/express/query/shunfeng/SF1010001999").contains("暂无物流记录"));
    }
}
