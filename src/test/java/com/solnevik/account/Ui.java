package com.solnevik.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.HomeSettingActivity;
import com.solnevik.main.ui.R;

import java.util.Objects;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What a user does on the account screens: type, tap, answer dialogs, read what shows. */
final class Ui {
    private Ui() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps, then lets the replies arrive; taps are 600 ms apart, as the code ignores faster ones. */
    static void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Screens.run(1200);
    }

    /** Types the phone number and taps the screen's "send code" button; a valid number waits for its new code. */
    static void askCode(StubServer server, Activity a, int phoneField, int button, String phone) throws Exception {
        String old = server.state.smsCodes.get(phone);
        type(a, phoneField, phone);
        tap(a, button);
        // a valid number gets a new code on the server, which the test reads next
        if (phone.matches("1\\d{10}"))
            TestServer.await(() -> !Objects.equals(old, server.state.smsCodes.get(phone)));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the launcher leads to: the login screen when no login is stored. */
    static Activity loginScreen() throws Exception {
        Screens.launch();
        return Screens.next();
    }

    static Activity signIn(Activity login, String user, String password) throws Exception {
        type(login, R.id.editText_Login_Username, user);
        type(login, R.id.editText_Login_Password, password);
        tap(login, R.id.button_Login_Login);
        return Screens.next();
    }

    /** Settings, opened from the home hub's menu. */
    static Activity settings(Activity home) throws Exception {
        home.findViewById(R.id.button_TitleBar_Operation).performClick();
        Screens.run(600);
        shadowOf(Screens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.net_set_btn).performClick();
        Activity settings = Screens.next();
        assertEquals(HomeSettingActivity.class, settings.getClass());
        Screens.run(1000);
        return settings;
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the button of the shown question dialog that reads as the given text. */
    static void answerDialog(FragmentActivity a, CharSequence button) throws Exception {
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("simple_dialog");
        find(dialog.getDialog().getWindow().getDecorView(), button.toString()).performClick();
        Screens.run(600);
    }

    private static View find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }
}
