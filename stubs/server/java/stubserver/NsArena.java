package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The arena (PROTOCOL.md section "Arena"): a plain stand-in for the game server's push channel, a
 * newline-JSON TCP listener on the HTTP port + 1, and the arena's HTTP data. Users who wait for the
 * same module are matched in the order they came, roomCapacity at a time; every player of an arena
 * gets a practice of the same questions, answered, graded and recorded over HTTP like other
 * papers. When all have handed in (or left, or the time is over) the one with most right answers,
 * then least time, wins and the result is pushed.
 */
class NsArena extends Api {
    /** data/arena.json */
    static class Config {
        int roomCapacity = 2, questionCount = 5, waitTime = 10, gameLimitTime = 300;
        List<Module> modules = new ArrayList<>();
    }

    static class Module {
        int id;
        String name;
    }

    static class Arena {
        long id;
        int moduleId;
        String module;
        long createTime = System.currentTimeMillis();
        /** 2 running, 3 finished */
        int status = 2;
        long winner;
        List<State.User> players = new ArrayList<>();
        /** the players' practices, in the players' order */
        List<State.Practice> practices = new ArrayList<>();
        /** uid -> last pushed progress "acount/rcount" */
        Map<Long, String> pushed = new HashMap<>();
    }

    final Config config;
    final List<Arena> arenas = new ArrayList<>();
    /** module id -> connections waiting, in the order they came */
    final Map<Integer, List<Conn>> waiting = new LinkedHashMap<>();
    final List<Conn> conns = new ArrayList<>();
    private final ServerSocket socket;
    private long nextArenaId = 3000001;
    private volatile boolean running = true;

    NsArena(StubServer server, int tcpPort) throws IOException {
        super(server);
        Config c = StubServer.GSON.fromJson(State.readJson("arena.json"), Config.class);
        config = c == null ? new Config() : c;
        socket = new ServerSocket(tcpPort, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept, "arena-push-" + tcpPort);
        daemon(this::watch, "arena-watch-" + tcpPort);
    }

    /** the HTTP side (c/v1): modules, score, history, daily ranking, one arena, shares */
    @Override
    void register() {
        server.context("/c/v1/arenas", r -> {
            settle();
            String what = r.rest.length > 0 ? r.rest[0] : "";
            switch (what) {
                case "modules":
                    return modules();
                case "score": {
                    int[] wf = score(r.user, 0);
                    return obj("uid", r.user.id, "winCount", wf[0], "failCount", wf[1]);
                }
                case "history":
                    return history(r.user, r.lng("cursor", -1));
                case "ranking":
                    return daily(r.user);
                default: {
                    Arena a = arena(Long.parseLong(what));
                    if (a == null)
                        return new StubServer.Envelope(1000103, "资源未发现", null);
                    return detail(a, r.user);
                }
            }
        });
        server.context("/c/v1/share/arena", r -> {
            String url = base(r) + "/c/v1/share/arena/page?uid=" + r.user.id;
            if (r.rest.length == 0) {
                int[] wf = score(r.user, 0);
                return obj("url", url, "title", "竞技场", "desc", "我在竞技场胜" + wf[0] + "场，负" + wf[1] + "场");
            }
            if ("daily".equals(r.rest[0])) {
                Map<String, Object> mine = rank(r.user);
                return obj("url", url, "title", "竞技场每日排名", "desc", "我今天胜" + mine.get("winCount") + "场，排名第" + mine.get("rank"));
            }
            Arena a = arena(Long.parseLong(r.rest[0]));
            if (a == null)
                return new StubServer.Envelope(1000103, "资源未发现", null);
            String result = a.status != 3 ? "比赛进行中" : a.winner == r.user.id ? "挑战成功" : "挑战失败";
            return obj("title", "竞技场-" + a.module, "desc", result, "url", url + "&arena=" + a.id);
        });
    }

    Arena arena(long id) {
        for (Arena a : arenas)
            if (a.id == id)
                return a;
        return null;
    }

    Map<String, Object> modules() {
        List<Object> l = new ArrayList<>();
        for (Module m : config.modules)
            l.add(obj("id", m.id, "name", m.name, "status", pool(m.id).size() >= config.questionCount ? "1" : "2"));
        return obj("modules", l, "roomCapacity", config.roomCapacity, "questionCount", config.questionCount,
                "waitTime", config.waitTime, "gameLimitTime", config.gameLimitTime);
    }

    /** wins and losses of the user's finished arenas since the time given (ms) */
    int[] score(State.User u, long since) {
        int[] wf = new int[2];
        for (Arena a : arenas)
            if (a.status == 3 && a.players.contains(u) && a.createTime >= since)
                wf[a.winner == u.id ? 0 : 1]++;
        return wf;
    }

    /** the user's arenas, newest first, 20 at a time; the cursor is the last id given (-1/0: from the newest) */
    Map<String, Object> history(State.User u, long cursor) {
        List<Object> l = new ArrayList<>();
        int total = 0;
        long next = cursor;
        for (int i = arenas.size() - 1; i >= 0; i--) {
            Arena a = arenas.get(i);
            if (!a.players.contains(u))
                continue;
            total++;
            if ((cursor > 0 && a.id >= cursor) || l.size() >= 20)
                continue;
            l.add(obj("id", a.id, "createTime", a.createTime, "module", a.module, "type", a.moduleId == -1 ? 1 : 2,
                    "winner", a.winner, "name", "竞技场-" + a.module, "status", a.status));
            next = a.id;
        }
        return obj("cursor", next, "total", total, "resutls", l);
    }

    static long today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** today's players by wins (then by id), each with rank; users without a win today have rank 0 */
    List<Map<String, Object>> ranks() {
        List<State.User> l = new ArrayList<>();
        for (State.User u : state.users.values())
            if (score(u, today())[0] > 0)
                l.add(u);
        l.sort((x, y) -> {
            int c = Integer.compare(score(y, today())[0], score(x, today())[0]);
            return c != 0 ? c : Long.compare(x.id, y.id);
        });
        List<Map<String, Object>> ranks = new ArrayList<>();
        for (State.User u : l)
            ranks.add(obj("rank", ranks.size() + 1, "uid", u.id, "winCount", score(u, today())[0], "player", player(u)));
        return ranks;
    }

    Map<String, Object> rank(State.User u) {
        for (Map<String, Object> m : ranks())
            if (m.get("uid").equals(u.id))
                return m;
        return obj("rank", 0, "uid", u.id, "winCount", 0, "player", player(u));
    }

    Map<String, Object> daily(State.User u) {
        return obj("ranks", ranks(), "myRank", rank(u));
    }

    void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        synchronized (state) {
            for (Conn c : new ArrayList<>(conns))
                c.close();
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (running) {
            try {
                Conn c = new Conn(socket.accept());
                synchronized (state) {
                    conns.add(c);
                }
                daemon(c, "arena-conn");
            } catch (IOException e) {
                return;
            }
        }
    }

    /** pushes the players' progress and ends arenas that are over (the caller holds the state lock) */
    void settle() {
        for (Arena a : arenas)
            if (a.status == 2)
                check(a);
    }

    /** settles the arenas five times a second */
    private void watch() {
        while (running) {
            synchronized (state) {
                settle();
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- one connection

    class Conn implements Runnable {
        final Socket s;
        final OutputStream out;
        State.User user;

        Conn(Socket s) throws IOException {
            this.s = s;
            this.out = s.getOutputStream();
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().isEmpty())
                        continue; // heartbeat
                    JsonObject o = JsonParser.parseString(line).getAsJsonObject();
                    synchronized (state) {
                        handle(this, o);
                    }
                }
            } catch (Exception e) {
                // the connection ends
            } finally {
                synchronized (state) {
                    unqueue(this);
                    conns.remove(this);
                }
                close();
            }
        }

        void send(int code, String message, String ticket, Object data) {
            Map<String, Object> m = StubServer.envelope(code, message, data);
            m.put("ticket", ticket);
            try {
                out.write((StubServer.GSON.toJson(m) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- actions

    void handle(Conn c, JsonObject o) {
        int action = o.get("action").getAsInt();
        String ticket = o.has("ticket") && !o.get("ticket").isJsonNull() ? o.get("ticket").getAsString() : "";
        JsonObject params = o.has("params") && o.get("params").isJsonObject() ? o.getAsJsonObject("params") : new JsonObject();
        if (action == 10001) {
            String token = params.has("token") && !params.get("token").isJsonNull() ? params.get("token").getAsString() : null;
            c.user = state.userForSession(null, token);
            if (c.user == null)
                c.send(100003, "身份验证未通过", ticket, null);
            else
                c.send(50000, "身份验证通过", ticket, null);
            return;
        }
        if (c.user == null) {
            c.send(100003, "身份验证未通过", ticket, null);
            return;
        }
        switch (action) {
            case 10002:
                match(c, params.has("moduleId") ? params.get("moduleId").getAsInt() : 0);
                break;
            case 10003:
                leave(c);
                break;
            case 10004: {
                Arena a = unfinished(c.user);
                if (a == null)
                    c.send(50004, "没有未完成的竞技", ticket, null);
                else
                    c.send(50003, "有未完成的竞技", ticket, detail(a, c.user));
                break;
            }
            default:
                break;
        }
    }

    /** joins the module's queue (keeping the place when already in it); a full queue head starts an arena */
    void match(Conn c, int moduleId) {
        List<Conn> q = waiting.computeIfAbsent(moduleId, k -> new ArrayList<>());
        if (!q.contains(c)) {
            unqueue(c);
            q.add(c);
        }
        if (q.size() < 2)
            return;
        for (Conn w : q) {
            List<Object> others = new ArrayList<>();
            for (Conn x : q)
                if (x != w)
                    others.add(player(x.user));
            w.send(50005, "玩家加入", "", others);
        }
        if (q.size() >= config.roomCapacity) {
            List<Conn> room = new ArrayList<>(q.subList(0, config.roomCapacity));
            q.removeAll(room);
            Arena a = open(moduleId, room);
            for (Conn w : room)
                w.send(50006, "竞技开始", "", detail(a, w.user));
        }
    }

    /** leaves the queue, or gives up the running arena: what is unanswered counts as wrong */
    void leave(Conn c) {
        unqueue(c);
        Arena a = unfinished(c.user);
        if (a != null) {
            State.Practice p = a.practices.get(a.players.indexOf(c.user));
            state.handIn(p, new HashMap<>(), null, 0, 0);
            check(a);
        }
    }

    void unqueue(Conn c) {
        for (List<Conn> q : waiting.values()) {
            if (q.remove(c))
                for (Conn w : q)
                    w.send(50007, "玩家离开", "", player(c.user));
        }
    }

    Arena unfinished(State.User u) {
        for (Arena a : arenas) {
            int i = a.players.indexOf(u);
            if (a.status == 2 && i >= 0 && !a.practices.get(i).done)
                return a;
        }
        return null;
    }

    Arena open(int moduleId, List<Conn> room) {
        Arena a = new Arena();
        a.id = nextArenaId++;
        a.moduleId = moduleId;
        a.module = moduleName(moduleId);
        List<Integer> qids = state.pick(room.get(0).user, pool(moduleId), config.questionCount);
        for (Conn w : room) {
            a.players.add(w.user);
            State.Practice p = state.newPractice(w.user, "arena", qids, moduleId);
            p.title = "竞技场-" + a.module;
            a.practices.add(p);
            a.pushed.put(w.user.id, "0/0");
        }
        arenas.add(a);
        return a;
    }

    /** pushes changed progress to the other players; ends the arena when all are in or the time is over */
    void check(Arena a) {
        boolean over = System.currentTimeMillis() > a.createTime + config.gameLimitTime * 1000L + 30000;
        boolean allIn = true;
        for (int i = 0; i < a.players.size(); i++) {
            State.Practice p = a.practices.get(i);
            if (!p.done && over)
                state.handIn(p, new HashMap<>(), null, 0, 0);
            allIn &= p.done;
            String prog = p.answeredCount() + "/" + p.rightCount(state);
            if (!prog.equals(a.pushed.put(p.userId, prog)))
                for (State.User u : a.players)
                    if (u.id != p.userId)
                        push(u, 50008, progress(a, p));
        }
        if (!allIn)
            return;
        a.status = 3;
        int best = -1;
        for (int i = 0; i < a.players.size(); i++) {
            State.Practice p = a.practices.get(i), b = best < 0 ? null : a.practices.get(best);
            if (b == null || p.rightCount(state) > b.rightCount(state)
                    || (p.rightCount(state) == b.rightCount(state) && p.totalTime() < b.totalTime()))
                best = i;
        }
        a.winner = a.players.get(best).id;
        for (int i = 0; i < a.players.size(); i++)
            push(a.players.get(i), 50009, progress(a, a.practices.get(i)));
    }

    void push(State.User u, int code, Object data) {
        for (Conn c : new ArrayList<>(conns))
            if (c.user == u)
                c.send(code, "", "", data);
    }

    // ---------------------------------------------------------------- shapes

    List<State.Question> pool(int moduleId) {
        List<State.Question> l = new ArrayList<>();
        for (State.Question q : state.questions.values())
            if (moduleId == -1 || moduleOf(q.point) == moduleId)
                l.add(q);
        return l;
    }

    int moduleOf(int pointId) {
        State.Point p = state.points.get(pointId);
        while (p != null && p.parent != 0)
            p = state.points.get(p.parent);
        return p == null ? 0 : p.id;
    }

    String moduleName(int moduleId) {
        for (Module m : config.modules)
            if (m.id == moduleId)
                return m.name;
        return "";
    }

    static Map<String, Object> player(State.User u) {
        return obj("uid", u.id, "nick", u.nick == null || u.nick.isEmpty() ? u.name : u.nick, "avatar", u.avatar);
    }

    Map<String, Object> progress(Arena a, State.Practice p) {
        return obj("arenaId", a.id, "uid", p.userId, "rcount", p.rightCount(state), "acount", p.answeredCount());
    }

    /** the arena as the user sees it: practiceId is the user's own practice */
    Map<String, Object> detail(Arena a, State.User u) {
        List<Object> players = new ArrayList<>(), results = new ArrayList<>(), practices = new ArrayList<>();
        for (int i = 0; i < a.players.size(); i++) {
            State.Practice p = a.practices.get(i);
            players.add(player(a.players.get(i)));
            practices.add(p.id);
            if (a.status == 3)
                results.add(obj("uid", p.userId, "rcount", p.rightCount(state), "elapsedTime", p.totalTime()));
        }
        int mine = a.players.indexOf(u);
        return obj("arenaId", a.id, "practiceId", mine < 0 ? 0 : a.practices.get(mine).id,
                "type", a.moduleId == -1 ? 1 : 2, "module", a.module, "moduleId", a.moduleId,
                "qcount", a.practices.get(0).qids.size(), "status", a.status, "winner", a.winner,
                "createTime", a.createTime, "players", players, "results", results, "practices", practices);
    }
}
