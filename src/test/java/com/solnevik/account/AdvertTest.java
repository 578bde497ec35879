/*
 * Robolectric tests that sign in as a seeded user and drive the home hub's advertisement banner
 * against a stub server, which is fetched again before each test. The first test follows a banner
 * tap to the advert screen and checks that the serializable extra, the WebView's loaded URL and
 * the served page all match the first seeded advert. The second checks that the close button hides
 * the banner. It also checks that the banner stays hidden when the hub starts while the server
 * holds no adverts.
 */
package com.solnevik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.solnevik.bean.AdvertiseInfo;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.AdvertiseActivity;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

/** The home hub's advertisement banner and its page. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Set before any screen is started, so every activity in the test meets the stub with its
        // update publish flag off.
        server.state.update.publish = false;
    }

    @Test
    public void bannerOpensTheAdvertsPageFromTheServer() throws Exception {
        Activity home = Screens.signIn("zhangsan", "123456");
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_home_advertise).getVisibility());
        Ui.tap(home, R.id.rl_home_advertise);
        Activity advert = Screens.next();
        assertEquals(AdvertiseActivity.class, advert.getClass());
        assertEquals("通知", Ui.text(advert, R.id.textView_TitleBar_Info));

        State.Advert seeded = server.state.seed.adverts.get(0);
        AdvertiseInfo info = (AdvertiseInfo) advert.getIntent().getSerializableExtra("advertiseInfo");
        assertEquals(seeded.advertid, info.getAdvertid());
        String url = shadowOf((WebView) advert.findViewById(R.id.wv_advertise_detail)).getLastLoadedUrl();
        // The expected URL is the stub's base URL joined with the seeded detail path, which ties
        // the banner to adverts.get(0) of the seed.
        assertEquals(server.baseUrl() + seeded.detailpath, url);
        // The test fetches the same URL itself, to show that the stub really serves a page naming
        // this advert.
        assertTrue(TestServer.get(url).contains(seeded.advertname));
        Ui.tap(advert, R.id.button_TitleBar_Back);
        assertTrue(advert.isFinishing());
    }

    @Test
    public void bannerHidesWhenClosedOrWhenTheServerHasNoAdvert() throws Exception {
        Activity home = Screens.signIn("zhangsan", "123456");
        Ui.tap(home, R.id.iv_advertise_off);
        assertEquals(View.GONE, home.findViewById(R.id.rl_home_advertise).getVisibility());
        assertTrue(!home.findViewById(R.id.iv_advertise_bg).isShown());

        // The seed is copied before it is cleared and restored in finally, because a failed
        // assertion here would otherwise leave later tests with no adverts.
        List<State.Advert> adverts = new ArrayList<>(server.state.seed.adverts);
        server.state.seed.adverts.clear();
        try {
            Activity hub = Screens.start(new Intent(Screens.app(), HomepageActivity.class));
            // The scheduler is run on so that the hub's advert request can answer before the
            // banner's visibility is read.
            Screens.run(1500);
            assertEquals(View.GONE, hub.findViewById(R.id.rl_home_advertise).getVisibility());
        } finally {
            server.state.seed.adverts.addAll(adverts);
        }
    }
}
