/*
 * Each test starts the stub server in setUp. The first test signs in, opens settings and taps the
 * first row of its other list, then checks that the About screen shows "V" plus the package's
 * versionName and has four rows. The second test opens the recommended-apps screen directly and
 * checks that its WebView loaded the configured address. It then fetches the same page over HTTP,
 * checks that every seeded app name appears, and checks that the first link is handed to another
 * app as an ACTION_VIEW intent.
 */
package com.solnevik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import cn.solnevik.net.URLConfigure;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.AboutActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.RecommendAPPActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

/** About, from settings, and the recommended apps page. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // This is set before any screen starts, so the app's first requests already see it.
        server.state.update.publish = false;
    }

    @Test
    public void aboutFromSettingsShowsThePackagesVersion() throws Exception {
        Activity settings = Ui.settings(Screens.signIn("zhangsan", "123456"));
        // Position 0 is the row expected to open the About screen.
        shadowOf((ListView) settings.findViewById(R.id.listview_Setting_Other)).performItemClick(0);
        Activity about = Screens.next();
        assertEquals(AboutActivity.class, about.getClass());
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("V" + version, Ui.text(about, R.id.tv_mess));
        // The count is fixed at four rows.
        assertEquals(4, ((ListView) about.findViewById(R.id.listView_about)).getAdapter().getCount());
    }

    @Test
    public void appListIsTheServersPageAndItsLinksOpenOutside() throws Exception {
        Activity apps = Screens.start(new Intent(Screens.app(), RecommendAPPActivity.class));
        WebView web = apps.findViewById(R.id.webview_Recommend_App);
        assertEquals(URLConfigure.APPRECOMMEND_URL, shadowOf(web).getLastLoadedUrl());

        String page = TestServer.get(URLConfigure.APPRECOMMEND_URL);
        for (State.AppItem app : server.state.seed.apps)
            assertTrue(page.contains(app.name));
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        // True means the WebView will not load the link itself; the app is expected to start an
        // intent for it instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        // This reads the intent started by shouldOverrideUrlLoading just above.
        Intent opened = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link.group(1), opened.getDataString());
    }
}
