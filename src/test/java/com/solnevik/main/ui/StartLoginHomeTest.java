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
        Activity splash = Screens.launch();
        Activity login = Screens.next();
        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private void signIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.editText_Login_Username)).setText(user);
        ((EditText) login.findViewById(R.id.editText_Login_Password)).setText(password);
        ((Button) login.findViewById(R.id.button_Login_Login)).performClick();
    }

    @Test
    public void splashOffersAPublishedUpdateInsteadOfGoingOn() throws Exception {
        server.state.update.publish = true;
        Activity splash = Screens.launch();
        Screens.run(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(server.state.update.info.replaceAll("\\s+", " "),
                ((TextView) dialog.findViewById(R.id.mess)).getText().toString().replaceAll("\\s+", " "));
        assertEquals(null, shadowOf(Screens.app()).getNextStartedActivity());
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void knownUserReachesTheHomeHubWithTheFeatureGrid() throws Exception {
        Activity login = loginScreen();
        signIn(login, "zhangsan", "123456");
        Activity home = Screens.next();
        assertEquals(HomepageActivity.class, home.getClass());
        Screens.run(1000);
        GridView grid = home.findViewById(R.id.gridView_home_mess);
        assertEquals(6, grid.getAdapter().getCount());
        View predict = grid.getAdapter().getView(4, null, grid);
        assertEquals(com.solnevik.basis.ConstValue.TRAINING_STATUS_FORECAST_CHS,
                ((TextView) predict.findViewById(R.id.textView_item_pager_home)).getText().toString());
        predict.findViewById(R.id.imageView_item_pager_home).performClick();
        Screens.run(300);
        Intent opened = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(CourseCenterActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsGiveTheirMessages() throws Exception {
        Activity login = loginScreen();
        signIn(login, "", "123456");
        assertEquals("请输入用户名", ((TextView) login.findViewById(R.id.user_error)).getText().toString());
        signIn(login, "zhangsan", "");
        assertEquals("密码不能为空", ((TextView) login.findViewById(R.id.password_error)).getText().toString());
        signIn(login, "zhangsan", "wrong12");
        Screens.run(1500);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(Screens.app()).getNextStartedActivity());
    }

    @Test
    public void returningUserIsSignedInFromTheStoredLogin() throws Exception {
        Activity login = loginScreen();
        signIn(login, "lisi", "abc123");
        assertEquals(HomepageActivity.class, Screens.next().getClass());
        assertEquals("10002", LoginInfo.getInstance(Screens.app()).get_UserId(Screens.app()));

        Activity again = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
    }
}
