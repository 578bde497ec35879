/*
 * Tests of the start sequence: SplashActivity, then GuideActivity or the main screen. setUp clears
 * the open-screen list, starts the stub server and grants storage permission by default. Tests
 * then start the splash screen and use Screens.next() to reach the screen that follows it. The
 * guide's state is read and set through PrefStore.
 */
package com.solnevik.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

/** The newer start: splash (storage permission, picture, countdown, skip), then the guide or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashGuideTest {

    @Before
    public void setUp() {
        Home.freshProcess();
        TestServer.start();
        // Granted by default, so the splash screen does not stop at its permission request; one
        // test denies it again.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void firstRunCountsDownToTheGuideWhoseLastPageLeadsToLogin() throws Exception {
        Activity splash = Screens.start(new Intent(Screens.app(), SplashActivity.class));
        // no stored splash config: the bundled picture, no skip ring
        assertEquals(View.GONE, splash.findViewById(R.id.pb_splash).getVisibility());
        // The splash screen stays open while it counts down, and is finishing once Screens.next()
        // has returned the guide.
        assertFalse(splash.isFinishing());
        Activity guide = Screens.next();
        assertEquals(GuideActivity.class, guide.getClass());
        assertTrue(splash.isFinishing());

        View start = guide.findViewById(R.id.bt_guide_start);
        // The start button is hidden on earlier pages and becomes visible on page 3.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewpager_guide)).setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        // After the start button is tapped, isGuideFirstRun reads false.
        assertFalse(PrefStore.getInstance().isGuideFirstRun());
    }

    @Test
    public void storageRefusedForGoodStillCountsDownToTheGuideOnTheNextStart() throws Exception {
        // Overrides the grant made in setUp, for both starts in the loop.
        shadowOf(Screens.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int start = 0; start < 2; start++) {
            Activity splash = Screens.start(new Intent(Screens.app(), SplashActivity.class));
            // Answers the splash screen's own request as refused, using that request's code.
            splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
            if (start == 0) {
                // only the first refusal explains where to allow it
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // Whether or not the explanation was shown, the guide follows the refusal.
            assertEquals(GuideActivity.class, Screens.next().getClass());
        }
    }

    @Test
    public void aSignedInUserWhoSawTheGuideSkipsToTheMainScreen() throws Exception {
        Home.signIn(TestServer.start(), "zhangsan");
        // setGuideFirstRun is called before the start, so the splash screen starts with that
        // stored state.
        PrefStore.getInstance().setGuideFirstRun();
        Activity splash = Screens.start(new Intent(Screens.app(), SplashActivity.class));
        Screens.run(300);
        // Tapping the skip ring ends the countdown early.
        splash.findViewById(R.id.pb_splash).performClick();
        Activity guide = Screens.next();
        assertEquals(GuideActivity.class, guide.getClass());
        // Screens.next() still yields GuideActivity, and the intent started after it names
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
