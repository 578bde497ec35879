package com.solnevik.arena;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solnevik.TestServer;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.network.tcp.NettyClient;
import com.solnevik.main.ui.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The push channel (PushClient on netty) against the replacement server: its lines become broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {

    @Test
    public void authenticatesWithTheSessionTokenAndAsksForAnUnfinishedArena() throws Exception {
        StubServer server = TestServer.start();
        final List<String> actions = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String a : new String[]{"com.athletic.pass", "com.athletic.not.pass", "com.athletic.un.exist", "com.athletic.continue"})
            filter.addAction(a);
        UniApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter);

        SpUtils.setToken("no-such-session");
        Thread t = new Thread(() -> NettyClient.getInstance().start());
        t.start();
        TestServer.await(() -> actions.contains("com.athletic.not.pass"));
        NettyClient.getInstance().close();
        t.join(5000);

        synchronized (server.state) {
            SpUtils.setToken(server.state.newSession(server.state.findUser("lisi")));
        }
        t = new Thread(() -> NettyClient.getInstance().start());
        t.start();
        TestServer.await(() -> actions.contains("com.athletic.pass"));
        NettyClient.getInstance().writeMessage(10004, 0);
        TestServer.await(() -> actions.contains("com.athletic.un.exist"));
        NettyClient.getInstance().close();
        t.join(5000);
        assertEquals(3, actions.size());
    }
}
