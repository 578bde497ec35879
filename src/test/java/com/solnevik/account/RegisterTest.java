/*
 * Tests of phone registration against a stub server, first through the screen opened by the login
 * screen's register button, then through an older screen started with a phone extra. The stub
 * keeps the SMS code it issued for each phone, so the tests read the right code from server state
 * or build one sure to differ from it. A good run must create the user on the server, store a
 * login that matches a server session, and end on the home hub. Each bad input must show its own
 * message and leave no new or changed account.
 */
package com.solnevik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.bean.LoginInfo;
import com.solnevik.main.ui.ChooseRegionActivity;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.LoginActivity;
import com.solnevik.main.ui.NewRegisterActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.RegisterCellPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

/** Registering by phone: the screen the login screen opens, and its older copy. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
    }

    private Activity registerScreen() throws Exception {
        Activity login = Ui.loginScreen();
        Ui.tap(login, R.id.button_Login_InstantRegister);
        Activity reg = Screens.next();
        assertEquals(NewRegisterActivity.class, reg.getClass());
        return reg;
    }

    private void askCode(Activity reg, String phone) throws Exception {
        // Passes this screen's phone field and resend button ids; the reset tests pass their own
        // ids to the same helper.
        Ui.askCode(server, reg, R.id.tphone_num, R.id.Register_VerifyAgain, phone);
    }

    @Test
    public void phoneCodeAndPasswordRegisterTheUserWhoLandsLoggedInOnTheHomeHub() throws Exception {
        Activity reg = registerScreen();
        askCode(reg, "19912345678");
        assertEquals("验证码发送成功", Ui.toast());
        // The code typed is the one the stub issued for this phone.
        Ui.type(reg, R.id.Register_VerifyCode, server.state.smsCodes.get("19912345678"));
        Ui.type(reg, R.id.Register_Password, "pass_123");
        Ui.tap(reg, R.id.Register_InstantRegister);
        assertEquals(HomepageActivity.class, Screens.next().getClass());

        State.User user = server.state.findUser("19912345678");
        assertEquals("pass_123", user.password);
        assertEquals(String.valueOf(user.id), LoginInfo.getInstance(reg).get_UserId(reg));
        // The stored login is the server's session: the next start goes straight to the hub, signed in.
        assertEquals(user.id, (long) server.state.sessions.get(LoginInfo.getInstance(reg).get_Key(reg)));
        Activity again = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        // Starting the login screen again sends the app straight on to the hub, because the stored
        // key is a live session.
        assertEquals(HomepageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsWrongCodeAndATakenPhoneGiveTheirMessages() throws Exception {
        Activity reg = registerScreen();
        // An empty phone and then a five-digit phone each give their own phone error. Tapping
        // register with no code then gives the code error.
        askCode(reg, "");
        assertEquals("手机号不能为空", Ui.text(reg, R.id.phone_error));
        askCode(reg, "12345");
        assertEquals("请输入正确手机号", Ui.text(reg, R.id.phone_error));
        Ui.tap(reg, R.id.Register_InstantRegister);
        assertEquals("请填写验证码", Ui.text(reg, R.id.verify_error));

        askCode(reg, "13800000001");
        // Types 111111 if the issued code is 000000 and 000000 otherwise, so the typed code never
        // matches the issued one.
        Ui.type(reg, R.id.Register_VerifyCode, "000000".equals(server.state.smsCodes.get("13800000001")) ? "111111" : "000000");
        Ui.tap(reg, R.id.Register_InstantRegister);
        assertEquals("验证码输入错误", Ui.text(reg, R.id.verify_error));

        // A fresh code is asked for and typed correctly, so each later tap gets past the code and
        // reaches the password rules.
        askCode(reg, "13800000001");
        Ui.type(reg, R.id.Register_VerifyCode, server.state.smsCodes.get("13800000001"));
        Ui.tap(reg, R.id.Register_InstantRegister);
        assertEquals("请输入密码", Ui.text(reg, R.id.password_error));
        // "abc" is 3 characters and "abc-123" holds a hyphen; "abc123" passes both rules, but the
        // phone is already registered.
        Ui.type(reg, R.id.Register_Password, "abc");
        Ui.tap(reg, R.id.Register_InstantRegister);
        assertEquals("密码长度应为6-16个字符", Ui.text(reg, R.id.password_error));
        Ui.type(reg, R.id.Register_Password, "abc-123");
        Ui.tap(reg, R.id.Register_InstantRegister);
        assertEquals("密码格式错误，请输入包括数字/英文/下划线组成的6-16位字符", Ui.text(reg, R.id.password_error));
        Ui.type(reg, R.id.Register_Password, "abc123");
        Ui.tap(reg, R.id.Register_InstantRegister);
        assertEquals("该手机号已注册", Ui.toast());
        assertEquals(null, Screens.next());
        // The refused registration leaves the seeded password 123456 on that phone's account.
        assertEquals("123456", server.state.findUser("13800000001").password);
    }

    @Test
    public void olderScreenRegistersThePhoneItWasGivenInTheChosenRegion() throws Exception {
        Intent intent = new Intent(Screens.app(), RegisterCellPhoneActivity.class);
        intent.putExtra("phone", "13987654321");
        Activity reg = Screens.start(intent);
        // The older screen asks for a code as it opens; running the scheduler on lets that request
        // answer, which the success toast shows.
        Screens.run(1200);
        assertEquals("验证码发送成功", Ui.toast());
        Ui.type(reg, R.id.editText_Register_VerifyCode, server.state.smsCodes.get("13987654321"));
        Ui.type(reg, R.id.editText_Register_Password, "secret_9");
        Ui.type(reg, R.id.editText_Register_ConfirmPassword, "secret_9");
        Ui.tap(reg, R.id.button_Register_InstantRegister);
        // With code and both passwords filled but no region chosen, registration is still refused.
        assertEquals("请您选择目标考试", Ui.toast());

        Ui.tap(reg, R.id.button_Register_ChooseTargetExam);
        Activity chooser = Screens.next();
        assertEquals(ChooseRegionActivity.class, chooser.getClass());
        ListView list = chooser.findViewById(R.id.listView_Country);
        assertEquals(server.state.seed.areas.size(), list.getAdapter().getCount());
        // Row 2 is the third seeded area; the chooser finishes itself, and Ui.returnResult hands
        // its result to the register screen.
        shadowOf(list).performItemClick(2);
        assertTrue(chooser.isFinishing());
        Ui.returnResult(reg, chooser);
        assertEquals(server.state.seed.areas.get(2).name, Ui.text(reg, R.id.button_Register_ChooseTargetExam));

        Ui.tap(reg, R.id.button_Register_InstantRegister);
        assertEquals(HomepageActivity.class, Screens.next().getClass());
        State.User user = server.state.findUser("13987654321");
        assertEquals(server.state.seed.areas.get(2).id, user.area);
        // The area id in the stored login must equal the one the server recorded for the new user.
        assertEquals(user.area, LoginInfo.getInstance(reg).get_AreaId(reg));
    }

    @Test
    public void olderScreenRefusesAConfirmationThatDiffersFromThePassword() throws Exception {
        Intent intent = new Intent(Screens.app(), RegisterCellPhoneActivity.class);
        // The phone differs from the other older-screen test, so a user registered by that test
        // cannot fill this test's empty lookup.
        intent.putExtra("phone", "13987654322");
        Activity reg = Screens.start(intent);
        Screens.run(1200);
        Ui.tap(reg, R.id.button_Register_ChooseTargetExam);
        Activity chooser = Screens.next();
        shadowOf((ListView) chooser.findViewById(R.id.listView_Country)).performItemClick(2);
        Ui.returnResult(reg, chooser);
        Ui.type(reg, R.id.editText_Register_VerifyCode, server.state.smsCodes.get("13987654322"));
        Ui.type(reg, R.id.editText_Register_Password, "secret_9");
        Ui.type(reg, R.id.editText_Register_ConfirmPassword, "secret_8");
        Ui.tap(reg, R.id.button_Register_InstantRegister);
        assertEquals("两次输入的密码不一致", Ui.toast());
        // The scheduler is run on, so any register request would have reached the stub before the
        // test checks that no user exists.
        Screens.run(1000);
        assertNull(server.state.findUser("13987654322"));
    }
}
