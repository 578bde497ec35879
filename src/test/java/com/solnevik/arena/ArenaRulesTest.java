package com.solnevik.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnevik.TestServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import stubserver.State;
import stubserver.StubServer;

/** The arena's rules on the replacement server's push channel: matching and scoring. */
public class ArenaRulesTest {

    /** one player on the push channel, speaking its newline JSON */
    static class Player {
        final Socket s;
        final BufferedReader in;
        final OutputStream out;

        Player(StubServer server, String token) throws Exception {
            s = new Socket("127.0.0.1", server.port + 1);
            s.setSoTimeout(3000);
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = s.getOutputStream();
            send(10001, 0, token);
        }

        void send(int action, int moduleId, String token) throws Exception {
            String line = "{\"action\":" + action + ",\"ticket\":\"t" + action + "\",\"params\":{\"token\":\"" + token
                    + "\",\"moduleId\":" + moduleId + "}}\n";
            out.write(line.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        /** the next line with this code (others are skipped), or null when none comes */
        JsonObject next(int code) throws Exception {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    JsonObject o = JsonParser.parseString(line).getAsJsonObject();
                    if (o.get("code").getAsInt() == code)
                        return o;
                }
            } catch (SocketTimeoutException e) {
                // none came
            }
            return null;
        }
    }

    private static State.User user(StubServer server, long id, String name) {
        State.User u = new State.User();
        u.id = id;
        u.name = name;
        server.state.users.put(id, u);
        return u;
    }

    @Test
    public void usersWaitingForTheSameModuleAreMatchedInTheOrderTheyCame() throws Exception {
        StubServer server = TestServer.start();
        String a, b, c, d;
        synchronized (server.state) {
            a = server.state.newSession(user(server, 91001, "ma"));
            b = server.state.newSession(user(server, 91002, "mb"));
            c = server.state.newSession(user(server, 91003, "mc"));
            d = server.state.newSession(user(server, 91004, "md"));
        }
        assertEquals(100003, new Player(server, "no-such-token").next(100003).get("code").getAsInt());
        Player pa = new Player(server, a), pb = new Player(server, b), pc = new Player(server, c), pd = new Player(server, d);
        for (Player p : new Player[]{pa, pb, pc, pd})
            assertEquals("t10001", p.next(50000).get("ticket").getAsString());
        pa.send(10002, 392, a);
        Thread.sleep(200);
        pb.send(10002, 435, b);
        pc.send(10002, 392, c);
        JsonObject sa = pa.next(50006).getAsJsonObject("data"), sc = pc.next(50006).getAsJsonObject("data");
        assertEquals(sa.get("arenaId"), sc.get("arenaId"));
        assertEquals(sa.get("practices"), sc.get("practices"));
        assertEquals(sc.get("practiceId"), sc.getAsJsonArray("practices").get(1));
        assertEquals(91003, sa.getAsJsonArray("players").get(1).getAsJsonObject().get("uid").getAsLong());
        // b leaves before d comes: no match; b comes back after d: d is first
        pb.send(10003, 0, b);
        Thread.sleep(200);
        pd.send(10002, 435, d);
        assertNull(pd.next(50006));
        pb.send(10002, 435, b);
        JsonObject sd = pd.next(50006).getAsJsonObject("data");
        assertEquals(91004, sd.getAsJsonArray("players").get(0).getAsJsonObject().get("uid").getAsLong());
        // a has an unfinished arena
        pa.send(10004, 0, a);
        assertEquals(sa.get("arenaId"), pa.next(50003).getAsJsonObject("data").get("arenaId"));
    }

    @Test
    public void moreRightAnswersWinThenLessTime() throws Exception {
        StubServer server = TestServer.start();
        String a, b;
        synchronized (server.state) {
            a = server.state.newSession(user(server, 92001, "sa"));
            b = server.state.newSession(user(server, 92002, "sb"));
        }
        Player pa = new Player(server, a), pb = new Player(server, b);
        pa.next(50000);
        pb.next(50000);
        pa.send(10002, -1, a);
        Thread.sleep(200);
        pb.send(10002, -1, b);
        JsonObject arena = pa.next(50006).getAsJsonObject("data");
        pb.next(50006);
        long pidA = arena.getAsJsonArray("practices").get(0).getAsLong();
        long pidB = arena.getAsJsonArray("practices").get(1).getAsLong();
        synchronized (server.state) {
            State.Practice p = server.state.practices.get(pidA), q = server.state.practices.get(pidB);
            Map<Integer, String> right = new HashMap<>(), wrong = new HashMap<>();
            for (int qid : p.qids) {
                right.put(qid, server.state.questions.get(qid).answer);
                wrong.put(qid, "");
            }
            wrong.put(p.qids.get(0), server.state.questions.get(p.qids.get(0)).answer);
            server.state.handIn(p, wrong, null, 0, 0);
        }
        // a's progress reaches b; a is done, so no result yet
        assertEquals(1, pb.next(50008).getAsJsonObject("data").get("rcount").getAsInt());
        assertNull(pa.next(50009));
        // b leaves the arena: what b did not answer counts as wrong, 0 right, and a wins
        pb.send(10003, 0, b);
        JsonObject result = pa.next(50009).getAsJsonObject("data");
        assertEquals(1, result.get("rcount").getAsInt());
        assertEquals(0, pb.next(50009).getAsJsonObject("data").get("rcount").getAsInt());
        pa.send(10004, 0, a);
        assertEquals(50004, pa.next(50004).get("code").getAsInt());
        JsonObject detail = get(server, b, "/c/v1/arenas/" + arena.get("arenaId").getAsLong());
        assertEquals(92001, detail.get("winner").getAsLong());
        assertEquals(pidB, detail.get("practiceId").getAsLong());
        assertEquals(0, detail.getAsJsonArray("results").get(1).getAsJsonObject().get("rcount").getAsInt());

        // a second arena: the same right answers, b is quicker and wins
        pa.send(10002, -1, a);
        Thread.sleep(200);
        pb.send(10002, -1, b);
        arena = pa.next(50006).getAsJsonObject("data");
        synchronized (server.state) {
            for (int i = 0; i < 2; i++) {
                State.Practice p = server.state.practices.get(arena.getAsJsonArray("practices").get(i).getAsLong());
                Map<Integer, String> answers = new HashMap<>();
                Map<Integer, Integer> times = new HashMap<>();
                answers.put(p.qids.get(0), server.state.questions.get(p.qids.get(0)).answer);
                times.put(p.qids.get(0), i == 0 ? 50 : 20);
                server.state.handIn(p, answers, times, 0, 0);
            }
        }
        assertEquals(1, pb.next(50009).getAsJsonObject("data").get("rcount").getAsInt());
        JsonObject score = get(server, b, "/c/v1/arenas/score");
        assertEquals(1, score.get("winCount").getAsInt());
        assertEquals(1, score.get("failCount").getAsInt());
    }

    /** the data of a c/v1 reply, asked with the session token */
    private static JsonObject get(StubServer server, String token, String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("token", token);
        try (java.io.Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
            assertEquals(1000000, o.get("code").getAsInt());
            return o.getAsJsonObject("data");
        }
    }
}
