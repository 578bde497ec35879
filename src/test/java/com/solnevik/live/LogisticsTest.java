package com.solnevik.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ztk_zhibo.Logistics.LogisticsActivity;
import com.solnevik.main.ui.ztk_zhibo.Logistics.LogisticsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The deliveries of the user's paid courses and the express query of one. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    @Test
    public void aPaidCoursesDeliveryOpensItsExpressQuery() throws Exception {
        StubServer server = TestServer.start();
        server.state.update.publish = false;
        Live.signIn("zhangsan", "123456");
        Activity list = Screens.start(new Intent(Screens.app(), LogisticsActivity.class));
        ListView rows = list.findViewById(R.id.refreshlistview);
        TestServer.await(() -> rows.getAdapter().getCount() == 1);
        Screens.run(600);
        rows.performItemClick(null, 0, 0);
        Activity detail = Screens.next();
        assertEquals(LogisticsDetailActivity.class, detail.getClass());
        // zhangsan owns the paid course 502; the server numbers its delivery SF<10^9 + user*1000 + rid>
        assertEquals(server.baseUrl() + "/nsapi/express/query/shunfeng/SF1010001502",
                shadowOf((WebView) detail.findViewById(R.id.logistics_info)).getLastLoadedUrl());
    }
}
