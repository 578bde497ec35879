/*
 * Exercises the app's NettyClient against the server and records the broadcasts it sends on the
 * application. In the first test, a token with no session leads to the not-pass action and a real
 * session to the pass action. A request for an unfinished arena then leads to the un-exist action,
 * for exactly three broadcasts. In the second test, the server drops the push connection, the
 * client connects and authenticates again, and the netty threads of the first connection end.
 * start runs on its own thread, which is joined after each close.
 */
package com.solnevik.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

import stubserver.Drops;
import stubserver.StubServer;

/** The push channel (PushClient on netty) against the replacement server: its lines become broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {

    @Test
    public void authenticatesWithTheSessionTokenAndAsksForAnUnfinishedArena() throws Exception {
        StubServer server = TestServer.start();
        final List<String> actions = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        // All four actions are registered, including continue, so a broadcast the test does not
        // expect would raise the count checked at the end.
        for (String a : new String[]{"com.athletic.pass", "com.athletic.not.pass", "com.athletic.un.exist", "com.athletic.continue"})
            filter.addAction(a);
        UniApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter);

        // This token belongs to no session, so authentication fails and the not-pass broadcast
        // follows.
        SpUtils.setToken("no-such-session");
        Thread t = new Thread(() -> NettyClient.getInstance().start());
        t.start();
        TestServer.await(() -> actions.contains("com.athletic.not.pass"));
        // The client is closed and its thread joined for up to 5 seconds before the same instance
        // is started again.
        NettyClient.getInstance().close();
        t.join(5000);

        synchronized (server.state) {
            // The new user has a fresh session, so the second start authenticates.
            SpUtils.setToken(server.state.newSession(ArenaRulesTest.user(server, 94001, "通道")));
        }
        t = new Thread(() -> NettyClient.getInstance().start());
        t.start();
        TestServer.await(() -> actions.contains("com.athletic.pass"));
        // Sends action 10004 with module 0. The new user has no unfinished arena, so the server
        // answers with the un-exist action.
        NettyClient.getInstance().writeMessage(10004, 0);
        TestServer.await(() -> actions.contains("com.athletic.un.exist"));
        NettyClient.getInstance().close();
        t.join(5000);
        // Exactly three: not-pass, pass and un-exist, in that run, with no continue broadcast.
        assertEquals(3, actions.size());
    }

    /**
     * Finds live threads by name prefix; netty's default thread factory names NioEventLoopGroup
     * threads this way.
     */
    private static List<Thread> eventLoops() {
        List<Thread> l = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("nioEventLoopGroup"))
                l.add(t);
        return l;
    }

    @Test
    public void aDroppedConnectionIsRemadeAndTheOldEventLoopEnds() throws Exception {
        StubServer server = TestServer.start();
        final List<String> passes = new ArrayList<>();
        UniApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passes.add(intent.getAction());
            }
        }, new IntentFilter("com.athletic.pass"));
        SpUtils.setToken(Sessions.session(server, "zhangsan"));
        // Takes a snapshot before start, so that removeAll later leaves only the threads this
        // client created.
        List<Thread> before = eventLoops();
        Thread t = new Thread(() -> NettyClient.getInstance().start());
        t.start();
        try {
            TestServer.await(() -> passes.size() == 1);
            List<Thread> loops = eventLoops();
            loops.removeAll(before);
            assertFalse(loops.isEmpty());

            // the server drops the connection: the client connects again and authenticates anew
            Drops.pushConnections(server);
            // A second pass broadcast shows that the client connected and authenticated again
            // after the drop.
            TestServer.await(() -> passes.size() == 2);
            // and the old connection's event-loop threads end
            TestServer.await(() -> loops.stream().noneMatch(Thread::isAlive));
        } finally {
            // Closes the client and joins its thread even when an await fails, so no connection
            // outlives the test.
            NettyClient.getInstance().close();
            t.join(5000);
        }
    }
}
