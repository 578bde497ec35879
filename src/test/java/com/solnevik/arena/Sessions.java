package com.solnevik.arena;

import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.utils.SpUtils;

import stubserver.State;
import stubserver.StubServer;

/** A signed-in user of the newer screens: what the sign-in stores (token, uid, nick) for a server session. */
final class Sessions {
    private Sessions() {
    }

    static String signIn(StubServer server, String name) {
        State.User u;
        String token;
        synchronized (server.state) {
            u = server.state.findUser(name);
            token = server.state.newSession(u);
        }
        SpUtils.setToken(token);
        SpUtils.setUid(String.valueOf(u.id));
        SpUtils.setNick(u.nick);
        UniApplication.token = token;
        UniApplication.userId = (int) u.id;
        return token;
    }

    static String session(StubServer server, String name) {
        synchronized (server.state) {
            return server.state.newSession(server.state.findUser(name));
        }
    }
}
