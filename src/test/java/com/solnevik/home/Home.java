package com.solnevik.home;

import com.solnevik.Screens;
import com.solnevik.main.ui.utils.SpUtils;
import com.sydaren.utils.ActivityUtils;

import cn.solnevik.net.URLConfigure;
import stubserver.State;
import stubserver.StubServer;

/** A signed-in user for the newer screens: a server session in both the old and the new store. */
final class Home {
    private Home() {
    }

    /** The process's list of open screens outlives a test's screens; each test starts with none. */
    static void freshProcess() {
        for (android.app.Activity a : ActivityUtils.getInstance().getLists()) {
            ActivityUtils.getInstance().removeActivity(a);
        }
    }

    static State.User signIn(StubServer server, String name) {
        State.User u = server.state.findUser(name);
        String key = server.state.newSession(u);
        URLConfigure.getInstance(Screens.app()).setParamsAfterRegister(String.valueOf(u.id), key, u.area);
        SpUtils.setLoginState(true);
        SpUtils.setUid(String.valueOf(u.id));
        SpUtils.setUname(u.name);
        SpUtils.setToken(key);
        return u;
    }
}
