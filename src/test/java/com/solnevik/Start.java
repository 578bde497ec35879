package com.solnevik;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.solnevik.main.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app under Robolectric against the replacement server,
 * from the manifest's launcher, following each screen it starts and printing it. On the login
 * screen it signs in with -Duser and -Dpassword (default: a user of the server's data).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        TestServer.start();
        Activity screen = Screens.launch();
        for (int i = 0; screen != null && i < 10; i++) {
            Screens.run(500);
            System.out.println("== " + screen.getClass().getName());
            for (String text : Screens.texts(screen)) {
                System.out.println("   " + text);
            }
            EditText user = screen.findViewById(R.id.editText_Login_Username);
            if (user != null) {
                user.setText(System.getProperty("user", "zhangsan"));
                ((EditText) screen.findViewById(R.id.editText_Login_Password)).setText(System.getProperty("password", "123456"));
                ((Button) screen.findViewById(R.id.button_Login_Login)).performClick();
            }
            screen = Screens.next();
        }
    }
}
