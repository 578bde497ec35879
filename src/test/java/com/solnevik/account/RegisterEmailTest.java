/*
 * Tests of the register chooser screen and of registering by e-mail against a stub server.
 * emailScreen opens the chooser, follows its e-mail link and runs the scheduler; register fills
 * the address and password fields and taps the register button. One test checks that a good
 * registration ends on the home hub with the new user's id and server session stored. The others
 * check that the chooser validates the phone before opening phone registration, and that each bad
 * input shows its message without a new or changed account.
 */
package com.solnevik.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.bean.LoginInfo;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.NewRegisterActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.RegisterActivity;
import com.solnevik.main.ui.RegisterEmailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

/** The register chooser, and registering by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class RegisterEmailTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    private Activity emailScreen() throws Exception {
        Activity chooser = Screens.start(new Intent(Screens.app(), RegisterActivity.class));
        Ui.tap(chooser, R.id.tv_goto_email);
        Activity reg = Screens.next();
        assertEquals(RegisterEmailActivity.class, reg.getClass());
        // The scheduler is run on so the target exam button can show the server's name for area 1,
        // which the first test reads.
        Screens.run(1000);
        return reg;
    }

    private void register(Activity reg, String email, String password) throws Exception {
        Ui.type(reg, R.id.editText_Register_EmailAddress, email);
        Ui.type(reg, R.id.editText_Register_Password, password);
        Ui.tap(reg, R.id.button_Register_InstantRegister);
    }

    @Test
    public void chooserLeadsToEmailRegistrationWhichLandsLoggedInOnTheHomeHub() throws Exception {
        Activity reg = emailScreen();
        assertEquals(server.state.areaName(1), Ui.text(reg, R.id.button_Register_ChooseTargetExam));
        register(reg, "wangwu@example.com", "wang_55");
        assertEquals(HomepageActivity.class, Screens.next().getClass());
        State.User user = server.state.findUser("wangwu@example.com");
        assertEquals("wang_55", user.password);
        assertEquals(1, user.area);
        // The stored key must be a live session on the stub, mapping to the newly created user's
        // id.
        assertEquals(String.valueOf(user.id), LoginInfo.getInstance(reg).get_UserId(reg));
        assertEquals(user.id, (long) server.state.sessions.get(LoginInfo.getInstance(reg).get_Key(reg)));
    }

    @Test
    public void chooserChecksThePhoneBeforeOpeningPhoneRegistration() throws Exception {
        Activity chooser = Screens.start(new Intent(Screens.app(), RegisterActivity.class));
        Ui.tap(chooser, R.id.btn_get_verification);
        assertEquals("手机号不能为空", Ui.toast());
        Ui.type(chooser, R.id.edittext_tphone_num, "1234");
        Ui.tap(chooser, R.id.btn_get_verification);
        assertEquals("手机号不合法", Ui.toast());
        Ui.type(chooser, R.id.edittext_tphone_num, "13911112222");
        Ui.tap(chooser, R.id.btn_get_verification);
        Activity next = Screens.next();
        assertEquals(NewRegisterActivity.class, next.getClass());
        assertEquals("13911112222", next.getIntent().getStringExtra("phone"));
    }

    @Test
    public void badAddressBadPasswordAndATakenAddressGiveTheirMessages() throws Exception {
        Activity reg = emailScreen();
        // Each call overwrites the same fields on one screen, so the cases run in turn; address
        // errors land in phone_error and password errors in verify_error.
        register(reg, "wangwu", "wang_55");
        assertEquals("E-mail地址无效", Ui.text(reg, R.id.phone_error));
        // The local part is 16 characters and the domain part 12, so the address is 28 characters,
        // over the length limit the message states.
        register(reg, "a_very_long_name@example.com", "wang_55");
        assertEquals("邮箱长度应为6-24个字符", Ui.text(reg, R.id.phone_error));
        // "wang" is 4 characters, under 6; "wang 55" is 7 characters long but holds a space.
        register(reg, "wangwu@example.com", "wang");
        assertEquals("密码长度应为6-16个字符", Ui.text(reg, R.id.verify_error));
        register(reg, "wangwu@example.com", "wang 55");
        assertEquals("密码格式错误，请输入包括数字/英文/下划线组成的6-16位字符", Ui.text(reg, R.id.verify_error));
        register(reg, "lisi@example.com", "wang_55");
        assertEquals("该邮箱已注册", Ui.toast());
        assertEquals(null, Screens.next());
        assertEquals("abc123", server.state.findUser("lisi@example.com").password);
    }
}
