package com.solnevik.arena;

import java.util.HashMap;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

/** Users of the arena tests: a session for a player on the push channel, and an arena played there. */
final class Sessions {
    private Sessions() {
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
