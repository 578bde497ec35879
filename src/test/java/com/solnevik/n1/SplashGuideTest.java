package com.solnevik.n1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.LoginActivity;
import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.SplashActivity;
import com.solnevik.main.ui.activity.GuideActivity;
import com.sydaren.dataSource.PrefStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The newer start: splash (storage permission, picture, countdown, skip), then the guide or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashGuideTest {

    @Before
    public void setUp() {
        N1.freshProcess();
        TestServer.start();
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void firstRunCountsDownToTheGuideWhoseLastPageLeadsToLogin() throws Exception {
        Activity splash = Screens.start(new Intent(Screens.app(), SplashActivity.class));
        // no stored splash config: the bundled picture, no skip ring
        assertEquals(View.GONE, splash.findViewById(R.id.pb_splash).getVisibility());
        assertFalse(splash.isFinishing());
        Activity guide = Screens.next();
        assertEquals(GuideActivity.class, guide.getClass());
        assertTrue(splash.isFinishing());

        View start = guide.findViewById(R.id.bt_guide_start);
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewpager_guide)).setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PrefStore.getInstance().isGuideFirstRun());
    }

    @Test
    public void aSignedInUserWhoSawTheGuideSkipsToTheMainScreen() throws Exception {
        N1.signIn(TestServer.start(), "zhangsan");
        PrefStore.getInstance().setGuideFirstRun();
        Activity splash = Screens.start(new Intent(Screens.app(), SplashActivity.class));
        Screens.run(300);
        splash.findViewById(R.id.pb_splash).performClick();
        Activity guide = Screens.next();
        assertEquals(GuideActivity.class, guide.getClass());
        assertEquals(MainActivity.class.getName(),
                shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
