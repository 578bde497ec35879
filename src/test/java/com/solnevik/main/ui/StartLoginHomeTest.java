/*
 * Starts the app from the launcher with Screens.launch and follows the splash into LoginActivity,
 * where signIn types into both fields and taps the login button. Every test begins with the
 * published update off; the update test turns it on and expects the splash to stay behind a
 * dialog. The home hub test walks all six grid cells and the three entries of the title-bar menu,
 * using opened to read each started Intent after a pause. The login tests check the field errors,
 * a wrong-password toast, the user id saved for a returning user, and that a second LoginActivity
 * forwards straight to the home.
 */
package com.solnevik.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.activity.ActivityListActivity;
import com.solnevik.basis.ConstValue;
import com.solnevik.contest.ui.AthleticExerciseActivity;
import com.solnevik.main.ui.me.ScanActivity;
import com.solnevik.mock.MockListActivity;
import com.solnevik.bean.FirstLogin;
import com.solnevik.bean.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start: splash, login and the home hub, from the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginHomeTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
    }

    private Activity loginScreen() throws Exception {
        // The splash must finish as it hands over, and the screen it started must be the login.
        Activity splash = Screens.launch();
        Activity login = Screens.next();
        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /**
     * Sets both fields and taps login without waiting; callers wait when a server reply is needed.
     */
    private void signIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.editText_Login_Username)).setText(user);
        ((EditText) login.findViewById(R.id.editText_Login_Password)).setText(password);
        ((Button) login.findViewById(R.id.button_Login_Login)).performClick();
    }

    @Test
    public void splashOffersAPublishedUpdateInsteadOfGoingOn() throws Exception {
        server.state.update.publish = true;
        Activity splash = Screens.launch();
        // Two seconds cover the splash's wait and the update check.
        Screens.run(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Whitespace runs are collapsed on both sides, so line breaks the dialog adds or drops do
        // not fail the comparison.
        assertEquals(server.state.update.info.replaceAll("\\s+", " "),
                ((TextView) dialog.findViewById(R.id.mess)).getText().toString().replaceAll("\\s+", " "));
        // Nothing started and the splash not finishing: the dialog holds the app on the splash.
        assertEquals(null, shadowOf(Screens.app()).getNextStartedActivity());
        assertTrue(!splash.isFinishing());
    }

    /** The screen a tap started; taps are half a second apart, as the code ignores faster ones. */
    private static String opened() throws Exception {
        Screens.run(600);
        Intent intent = shadowOf(Screens.app()).getNextStartedActivity();
        // Returns null when the tap started nothing, so a dead cell fails the equality check
        // instead of throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void knownUserReachesTheHomeHubWhoseGridAndMenuOpenTheirScreens() throws Exception {
        // The home guide was seen before, so the home loads its data at once.
        FirstLogin.getInstance(Screens.app()).setFirstHome();
        Activity login = loginScreen();
        signIn(login, "zhangsan", "123456");
        Activity home = Screens.next();
        assertEquals(HomepageActivity.class, home.getClass());
        // Lets the home load its grid before the cells are read.
        Screens.run(1500);

        // labels and screens are paired by index: cell i must show labels[i] and open screens[i].
        String[] labels = { ConstValue.TRAINING_STATUS_DAILY_CHS, ConstValue.TRAINING_STATUS_POINT_CHS,
                ConstValue.TRAINING_STATUS_ATHLETIC_CHS, ConstValue.TRAINING_STATUS_REALQUESTION_CHS,
                ConstValue.TRAINING_STATUS_FORECAST_CHS, ConstValue.TRAINING_STATUS_ACTIVITYCENTER_CHS };
        Class<?>[] screens = { DailyTrainingActivity.class, KnowledgeStrengthenActivity.class,
                AthleticExerciseActivity.class, MockListActivity.class, CourseCenterActivity.class,
                ActivityListActivity.class };
        GridView grid = home.findViewById(R.id.gridView_home_mess);
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(labels[i], ((TextView) item.findViewById(R.id.textView_item_pager_home)).getText().toString());
            // The tap goes on the cell's image view, and opened then waits past the tap throttle
            // before reading the Intent.
            item.findViewById(R.id.imageView_item_pager_home).performClick();
            assertEquals(screens[i].getName(), opened());
        }

        home.findViewById(R.id.button_TitleBar_Operation).performClick();
        Screens.run(600);
        // The operation button opens a popup window; its content view holds the search, scan and
        // settings entries tapped below.
        assertTrue(shadowOf(Screens.app()).getLatestPopupWindow().isShowing());
        View menu = shadowOf(Screens.app()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.net_search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), opened());
        menu.findViewById(R.id.net_sao_btn).performClick();
        assertEquals(ScanActivity.class.getName(), opened());
        menu.findViewById(R.id.net_set_btn).performClick();
        assertEquals(HomeSettingActivity.class.getName(), opened());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsGiveTheirMessages() throws Exception {
        Activity login = loginScreen();
        signIn(login, "", "123456");
        // An empty username is rejected on the screen before any request is sent.
        assertEquals("请输入用户名", ((TextView) login.findViewById(R.id.user_error)).getText().toString());
        signIn(login, "zhangsan", "");
        assertEquals("密码不能为空", ((TextView) login.findViewById(R.id.password_error)).getText().toString());
        signIn(login, "zhangsan", "wrong12");
        // The wrong password is only known from the server reply, so the test waits before reading
        // the toast.
        Screens.run(1500);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // No home screen is started on a failed login.
        assertEquals(null, shadowOf(Screens.app()).getNextStartedActivity());
    }

    @Test
    public void returningUserIsSignedInFromTheStoredLogin() throws Exception {
        Activity login = loginScreen();
        signIn(login, "lisi", "abc123");
        assertEquals(HomepageActivity.class, Screens.next().getClass());
        // The stored login holds the server's user id for this account, 10002.
        assertEquals("10002", LoginInfo.getInstance(Screens.app()).get_UserId(Screens.app()));
        // The stored login keeps no copy of the typed password.
        assertEquals("", Screens.app().getSharedPreferences("login_info_user", Activity.MODE_PRIVATE)
                .getString("password", ""));

        Activity again = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        // With a stored login, a new LoginActivity starts HomepageActivity at once.
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
    }
}
