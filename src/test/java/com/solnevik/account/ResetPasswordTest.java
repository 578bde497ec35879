/*
 * Tests of resetting a password by phone against a stub server. They cover the screen opened from
 * the login screen's forgot-password link and the older recall screen. The recall screen records a
 * reset mail for an address, or opens the older phone reset screen for a phone number. Each good
 * reset must end on the login screen, where the old password fails and the new one signs in.
 * tearDown undoes the changes each test makes to zhangsan's account on the stub.
 */
package com.solnevik.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.LoginActivity;
import com.solnevik.main.ui.NewRetrievePhonePassWordActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.RetrievePasswordActivity;
import com.solnevik.main.ui.RetrievePhonePassWordActivity;

import java.util.Objects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Resetting the password by phone, from the login screen and from the older screens. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private static final String PHONE = "13800000001"; // zhangsan's

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
    }

    /** The server lives on through the run: zhangsan gets his seeded password back. */
    @After
    public void tearDown() {
        server.state.findUser(PHONE).password = "123456";
        // The failure count is cleared too, because onlyTheNewPasswordSignsIn makes one sign-in
        // with the old password, and the stub counts that failure.
        server.state.findUser(PHONE).failures = 0;
    }

    private Activity resetScreen() throws Exception {
        Activity login = Ui.loginScreen();
        Ui.tap(login, R.id.textView_Login_ForgotPassword);
        Activity reset = Screens.next();
        assertEquals(NewRetrievePhonePassWordActivity.class, reset.getClass());
        return reset;
    }

    private void askCode(Activity reset, String phone) throws Exception {
        Ui.askCode(server, reset, R.id.tphone_num, R.id.button_retrieve_VerifyAgain, phone);
    }

    private void submit(Activity reset, String code, String password) throws Exception {
        Ui.type(reset, R.id.editText_retrieve_VerifyCode, code);
        Ui.type(reset, R.id.editText_Register_Password, password);
        Ui.tap(reset, R.id.button_retrieve_submit);
    }

    /** After the change the login screen opens again; only the new password signs in. */
    private void onlyTheNewPasswordSignsIn(String password) throws Exception {
        Activity login = Screens.next();
        assertEquals(LoginActivity.class, login.getClass());
        // A null result means sign-in did not reach the hub; the old password must fail with the
        // wrong-password toast.
        assertEquals(null, Ui.signIn(login, "zhangsan", "123456"));
        assertEquals("密码错误", Ui.toast());
        assertEquals(HomepageActivity.class, Ui.signIn(login, "zhangsan", password).getClass());
    }

    @Test
    public void codeAndNewPasswordResetItAndOnlyTheNewOneSignsIn() throws Exception {
        Activity reset = resetScreen();
        askCode(reset, PHONE);
        submit(reset, server.state.smsCodes.get(PHONE), "fresh_77");
        assertEquals("修改成功", Ui.toast());
        onlyTheNewPasswordSignsIn("fresh_77");
    }

    @Test
    public void emptyOrWrongInputAndAnUnknownPhoneGiveTheirMessages() throws Exception {
        Activity reset = resetScreen();
        askCode(reset, "");
        assertEquals("请输入手机号", Ui.text(reset, R.id.phone_error));
        submit(reset, "", "fresh_77");
        assertEquals("请填写验证码", Ui.text(reset, R.id.verify_error));
        askCode(reset, PHONE);
        String code = server.state.smsCodes.get(PHONE);
        // Picks a code sure to differ from the issued one: 111111 when the issued code is 000000,
        // 000000 otherwise.
        submit(reset, code.equals("000000") ? "111111" : "000000", "fresh_77");
        assertEquals("验证码错误", Ui.text(reset, R.id.verify_error));
        askCode(reset, PHONE);
        submit(reset, server.state.smsCodes.get(PHONE), "");
        assertEquals("请输入密码", Ui.text(reset, R.id.password_error));

        // The stub issues a code even for this unregistered phone, but refuses the reset, and
        // zhangsan's password is left as seeded.
        askCode(reset, "13900000009");
        submit(reset, server.state.smsCodes.get("13900000009"), "fresh_77");
        assertEquals("该手机号未注册", Ui.toast());
        assertEquals("123456", server.state.findUser(PHONE).password);
    }

    @Test
    public void byEmailTheScreenShowsWhereTheResetWentAndByPhoneTheOlderScreenResetsIt() throws Exception {
        Activity recall = Screens.start(new Intent(Screens.app(), RetrievePasswordActivity.class));
        Ui.type(recall, R.id.editText_Retrieve_UserName, "zhangsan@example.com");
        Ui.tap(recall, R.id.button_Retrieve_Submit);
        Screens.run(1000);
        assertEquals(View.VISIBLE, recall.findViewById(R.id.textView_Retrieve_Prompt).getVisibility());
        assertEquals(recall.getString(R.string.solnevik_prompt, "zhangsan@example.com"),
                Ui.text(recall, R.id.textView_Retrieve_Prompt));
        // The stub records the mail under the user name zhangsan, found from the address typed.
        assertEquals("zhangsan@example.com", server.state.resetMails.get("zhangsan"));

        recall = Screens.start(new Intent(Screens.app(), RetrievePasswordActivity.class));
        Ui.type(recall, R.id.editText_Retrieve_UserName, PHONE);
        // The code held before the tap is kept, so the test can wait for it to be replaced.
        String old = server.state.smsCodes.get(PHONE);
        Ui.tap(recall, R.id.button_Retrieve_Submit);
        Activity reset = Screens.next();
        assertEquals(RetrievePhonePassWordActivity.class, reset.getClass());
        Screens.run(1000);
        // the screen asks for a code as it opens; the test reads the new one
        TestServer.await(() -> !Objects.equals(old, server.state.smsCodes.get(PHONE)));
        Ui.type(reset, R.id.editText_retrieve_VerifyCode, server.state.smsCodes.get(PHONE));
        Ui.type(reset, R.id.editText_Register_Password, "older_88");
        // A confirmation that differs from the new password is refused first; the matching one
        // then completes the reset.
        Ui.type(reset, R.id.editText_retrieve_ConfirmPassword, "older_89");
        Ui.tap(reset, R.id.button_retrieve_submit);
        assertEquals("密码信息不同，请重新填写", Ui.toast());
        Ui.type(reset, R.id.editText_retrieve_ConfirmPassword, "older_88");
        Ui.tap(reset, R.id.button_retrieve_submit);
        assertEquals("修改成功", Ui.toast());
        onlyTheNewPasswordSignsIn("older_88");
    }
}
