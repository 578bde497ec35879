package com.solnevik.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.solnevik.Screens;
import com.solnevik.bean.FirstLogin;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.R;

/** Shared steps of the live-course tests: signing in through the launcher's login screen. */
final class Live {
    private Live() {
    }

    /** Lets time pass on the main looper until the condition holds, failing after ten seconds. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Screens.run(100);
        }
    }

    static void signIn(String user, String password) throws Exception {
        FirstLogin.getInstance(Screens.app()).setFirstHome();
        Screens.launch();
        Activity login = Screens.next();
        ((EditText) login.findViewById(R.id.editText_Login_Username)).setText(user);
        ((EditText) login.findViewById(R.id.editText_Login_Password)).setText(password);
        ((Button) login.findViewById(R.id.button_Login_Login)).performClick();
        assertEquals(HomepageActivity.class, Screens.next().getClass());
    }
}
