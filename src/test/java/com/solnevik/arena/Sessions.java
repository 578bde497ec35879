package com.solnevik.arena;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solnevik.Screens;
import com.solnevik.bean.FirstLogin;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.R;

import java.util.HashMap;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

/** Users of the arena tests: signed in on the login screen, or a session for a player on the push channel. */
final class Sessions {
    private Sessions() {
    }

    /** signs in on the app's login screen (password 123456) and returns when the hub is asked for */
    static void signIn(String name) throws Exception {
        FirstLogin.getInstance(Screens.app()).setFirstHome();
        Screens.launch();
        Activity login = Screens.next();
        ((EditText) login.findViewById(R.id.editText_Login_Username)).setText(name);
        ((EditText) login.findViewById(R.id.editText_Login_Password)).setText("123456");
        login.findViewById(R.id.button_Login_Login).performClick();
        Intent hub = null;
        for (int i = 0; i < 100 && hub == null; i++) {
            Screens.run(100);
            hub = shadowOf(Screens.app()).getNextStartedActivity();
        }
        assertEquals(HomepageActivity.class.getName(), hub.getComponent().getClassName());
    }

    static String session(StubServer server, String name) {
        synchronized (server.state) {
            return server.state.newSession(server.state.findUser(name));
        }
    }

    /** an arena of the module played on the push channel: the winner answers all right, the loser walks out */
    static long playArena(StubServer server, String winner, String loser, int module) throws Exception {
        String a = session(server, winner), b = session(server, loser);
        ArenaRulesTest.Player pa = new ArenaRulesTest.Player(server, a), pb = new ArenaRulesTest.Player(server, b);
        pa.send(10002, module, a);
        Thread.sleep(200);
        pb.send(10002, module, b);
        com.google.gson.JsonObject arena = pa.next(50006).getAsJsonObject("data");
        synchronized (server.state) {
            State.Practice p = server.state.practices.get(arena.get("practiceId").getAsLong());
            Map<Integer, String> answers = new HashMap<>();
            for (int q : p.qids)
                answers.put(q, server.state.questions.get(q).answer);
            server.state.handIn(p, answers, null, 0, 0);
        }
        pb.send(10003, 0, b);
        pa.next(50009);
        pa.s.close();
        pb.s.close();
        return arena.get("arenaId").getAsLong();
    }
}
