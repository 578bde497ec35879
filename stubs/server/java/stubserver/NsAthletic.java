package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The /nsapi athletic-room, ranking and super-league routes (PROTOCOL.md section 6). A room
 * round: the first player opens it and a 60 s wait starts; it starts when the wait is over or the
 * room is full (then a 10 s countdown); everyone gets the same paper and is ranked by right
 * answers, then time. A round ends when all players handed in or the exam time is over.
 */
class NsAthletic extends Api {
    static final long WAIT_MS = 60000, COUNTDOWN_MS = 10000;

    NsAthletic(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        rooms();
        rankings();
        league();
    }

    // ---------------------------------------------------------------- rooms

    /** when the round starts (ms), 0 when no round is open */
    static long startTime(State.Room room) {
        if (room.countdownStart == 0)
            return 0;
        if (room.members.size() >= room.maxnum)
            return room.startTime;
        return room.countdownStart + WAIT_MS + COUNTDOWN_MS;
    }

    /** ends a finished round: everyone handed in, or the exam time (plus a minute) is over */
    private void expire(State.Room room) {
        long start = startTime(room);
        if (start == 0)
            return;
        long now = System.currentTimeMillis();
        boolean allIn = !room.sheets.isEmpty();
        for (State.Practice p : room.sheets.values())
            allIn &= p.done;
        boolean over = now > start + room.examtime * 1000L + 60000;
        boolean empty = room.members.isEmpty();
        if (allIn || over || empty) {
            for (State.Practice p : room.sheets.values())
                if (!p.done)
                    state.handIn(p, new java.util.HashMap<>(), null, 0, 0);
            room.members.clear();
            room.sheets.clear();
            room.countdownStart = 0;
            room.startTime = 0;
            room.paper = null;
        }
    }

    private int roomState(State.Room room) {
        long start = startTime(room);
        if (start == 0)
            return 0;
        return System.currentTimeMillis() >= start ? 2 : 1;
    }

    /** state: 1 open to join (FindRoom shows "加入" while places are free), 2 round under way */
    private Map<String, Object> findRoom(State.Room room) {
        return obj("roomid", room.roomid, "roomcode", room.roomcode, "maxnum", room.maxnum,
                "curnum", room.members.size(), "examtype", room.examtype, "topicnum", room.topicnum,
                "examtime", room.examtime, "state", roomState(room) == 2 ? 2 : 1);
    }

    private Map<String, Object> roomDetail(Req r, State.User u, State.Room room) {
        long now = System.currentTimeMillis();
        Map<String, Object> d = obj("success", 1, "starttime", startTime(room),
                "waitingtime", Math.max(0, room.countdownStart + WAIT_MS - now),
                "countdown", room.members.size() >= room.maxnum ? 1 : 0);
        d.putAll(findRoom(room));
        Map<String, Object> users = new LinkedHashMap<>();
        for (long id : room.members) {
            State.User m = state.users.get(id);
            List<State.Practice> ath = athletics(m);
            users.put(String.valueOf(id), obj("username", m.nick == null ? m.name : m.nick,
                    "athleticsnum", (long) ath.size(), "averagescore", average(ath)));
        }
        d.put("usermap", users);
        State.Practice mine = room.sheets.get(u.id);
        d.put("paper", obj("paperid", mine.id, "questions", questionBeans(r, u, mine)));
        return d;
    }

    private State.Room room(Req r) {
        State.Room room = state.rooms.get(r.integer("roomid", 0));
        if (room == null)
            throw new Req.Fail(-3, "没有这个房间");
        expire(room);
        return room;
    }

    private void rooms() {
        route("AthleticExerciseData", r -> {
            State.User u = r.requireUser();
            int free = 0, using = 0, inRoom = 0;
            long paperId = 0;
            for (State.Room room : state.rooms.values()) {
                expire(room);
                if (room.members.isEmpty())
                    free++;
                else
                    using++;
                if (room.members.contains(u.id)) {
                    inRoom = 1;
                    paperId = room.sheets.get(u.id).id;
                }
            }
            return obj("onlinenum", new java.util.HashSet<>(state.sessions.values()).size(),
                    "roomnum", state.rooms.size(), "freeroom", free, "usingroom", using,
                    "isinroom", inRoom, "paperid", paperId);
        });
        route("AthleticExercise_RoomList", r -> {
            List<Object> l = new ArrayList<>();
            for (State.Room room : state.rooms.values()) {
                expire(room);
                l.add(findRoom(room));
            }
            return l;
        });
        route("AthleticExercise_JoinRoom", r -> {
            State.User u = r.requireUser();
            int id = r.integer("roomid", 0);
            State.Room room = null;
            if (id == 0) {
                for (State.Room x : state.rooms.values()) {
                    expire(x);
                    if (x.members.contains(u.id) || (x.members.size() < x.maxnum && roomState(x) < 2)) {
                        room = x;
                        break;
                    }
                }
                if (room == null)
                    throw new Req.Fail(-9, "没有空闲的房间");
            } else {
                room = room(r);
            }
            if (!room.members.contains(u.id)) {
                if (room.members.size() >= room.maxnum)
                    throw new Req.Fail(-9, "房间已满");
                if (roomState(room) == 2)
                    throw new Req.Fail(-10, "比赛已经开始");
                if (room.members.isEmpty()) {
                    room.countdownStart = System.currentTimeMillis();
                    List<State.Question> pool = state.questionsUnder(room.point);
                    room.paper = state.newPractice(null, "athletic", state.pick(u, pool, room.topicnum), room.point);
                }
                room.members.add(u.id);
                if (room.members.size() >= room.maxnum)
                    room.startTime = System.currentTimeMillis() + COUNTDOWN_MS;
                State.Practice p = state.newPractice(u, "athletic", room.paper.qids, room.point);
                p.roomId = room.roomid;
                p.group = room.paper.id;
                p.title = State.TITLE.get("athletic");
                room.sheets.put(u.id, p);
            }
            return roomDetail(r, u, room);
        });
        route("AthleticExercise_RefreshRoom", r -> {
            State.User u = r.requireUser();
            State.Room room = room(r);
            if (!room.members.contains(u.id))
                throw new Req.Fail(-3, "你不在这个房间里");
            return roomDetail(r, u, room);
        });
        route("AthleticExercise_Quit", r -> {
            State.User u = r.requireUser();
            State.Room room = room(r);
            if (room.members.remove(u.id)) {
                State.Practice p = room.sheets.remove(u.id);
                if (p != null && roomState(room) < 2)
                    state.practices.remove(p.id);
                else if (p != null && !p.done)
                    state.handIn(p, new java.util.HashMap<>(), null, 0, 0);
                if (room.members.size() < room.maxnum)
                    room.startTime = 0;
                expire(room);
            }
            return 1;
        });
        route("SubmitAthletics", r -> {
            State.User u = r.requireUser();
            State.Room room = room(r);
            State.Practice p = room.sheets.get(u.id);
            if (p == null)
                throw new Req.Fail(-3, "你不在这个房间里");
            Sheet s = sheet(r);
            for (Map.Entry<Integer, String> e : s.answers.entrySet())
                if (p.qids.contains(e.getKey()))
                    p.answers.put(e.getKey(), e.getValue());
            p.times.putAll(s.times);
            return ranking(p).indexOf(p) + 1;
        });
        route("handAthletic", r -> {
            State.User u = r.requireUser();
            State.Room room = room(r);
            State.Practice p = room.sheets.get(u.id);
            if (p == null) {
                p = state.practice(u, r.lng("paperid", 0));
                if (p == null || !"athletic".equals(p.kind))
                    throw new Req.Fail(-3, "你不在这个房间里");
            }
            if (!p.done)
                state.handIn(p, new java.util.HashMap<>(), null, r.lng("starttime", 0), r.lng("endtime", 0));
            expire(room);
            return null;
        });
        route("AthleticExercise_HistoryRecord", r -> {
            State.User u = r.requireUser();
            List<State.Practice> mine = athletics(u);
            Collections.reverse(mine);
            List<Object> l = new ArrayList<>();
            for (State.Practice p : page(mine, r.integer("startindex", 1), r.integer("pagesize", 20))) {
                State.Room room = state.rooms.get(p.roomId);
                List<State.Practice> group = ranking(p);
                l.add(obj("recordid", p.id, "paperid", p.id, "athleticstype", room == null ? "" : room.examtype,
                        "joinnum", group.size(), "time", State.date(p.end).substring(0, 16), "ranking", group.indexOf(p) + 1));
            }
            return l;
        });
    }

    /** the practices of the same round, best first (right answers, then less time) */
    List<State.Practice> ranking(State.Practice p) {
        List<State.Practice> l = new ArrayList<>();
        for (State.Practice x : state.practices.values())
            if ("athletic".equals(x.kind) && x.group == p.group && x.userId != 0)
                l.add(x);
        Collections.sort(l, new Comparator<State.Practice>() {
            @Override
            public int compare(State.Practice a, State.Practice b) {
                int c = Integer.compare(b.rightCount(state), a.rightCount(state));
                return c != 0 ? c : Integer.compare(a.totalTime(), b.totalTime());
            }
        });
        return l;
    }

    /** the user's handed-in athletic practices, oldest first */
    List<State.Practice> athletics(State.User u) {
        List<State.Practice> l = new ArrayList<>();
        for (State.Practice p : state.donePractices(u))
            if ("athletic".equals(p.kind))
                l.add(p);
        return l;
    }

    /** average score 0..100 */
    double average(List<State.Practice> l) {
        if (l.isEmpty())
            return 0;
        double sum = 0;
        for (State.Practice p : l)
            sum += p.qids.isEmpty() ? 0 : 100.0 * p.rightCount(state) / p.qids.size();
        return Math.round(10 * sum / l.size()) / 10.0;
    }

    /** PROTOCOL AnswerHistoryResult "athletic" part: {"map": {"reward", "rank"}} */
    static Map<String, Object> athleticResult(Api api, State.User u, State.Practice p) {
        NsAthletic a = new NsAthletic(api.server);
        List<State.Practice> group = a.ranking(p);
        List<Object> rank = new ArrayList<>();
        for (int i = 0; i < group.size(); i++) {
            State.Practice x = group.get(i);
            State.User m = a.state.users.get(x.userId);
            rank.add(obj("userid", x.userId, "nickname", m == null ? "" : m.nick, "ranking", (long) (i + 1),
                    "rightnum", x.rightCount(a.state), "paytime", x.totalTime()));
        }
        int total = p.qids.size(), right = p.rightCount(a.state);
        Map<String, Object> reward = obj("userid", u.id, "nickname", u.nick, "ranking", group.indexOf(p) + 1,
                "grade", total == 0 ? 0 : 100 * right / total, "createtime", State.date(p.end).substring(0, 16),
                "totalnum", total, "finishnum", p.answeredCount(), "rightnum", right);
        return obj("map", obj("reward", reward, "rank", rank));
    }

    // ---------------------------------------------------------------- rankings

    private List<Object> allRanking() {
        final Map<Long, Double> avg = new LinkedHashMap<>();
        final Map<Long, Integer> count = new LinkedHashMap<>();
        for (State.User u : state.users.values()) {
            List<State.Practice> l = athletics(u);
            if (l.isEmpty())
                continue;
            avg.put(u.id, average(l));
            count.put(u.id, l.size());
        }
        List<Long> ids = new ArrayList<>(avg.keySet());
        Collections.sort(ids, (a, b) -> {
            int c = Double.compare(avg.get(b), avg.get(a));
            return c != 0 ? c : Integer.compare(count.get(b), count.get(a));
        });
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            State.User u = state.users.get(ids.get(i));
            l.add(obj("userid", u.id, "nickname", u.nick, "ranking", (long) (i + 1),
                    "athleticsnum", (long) count.get(u.id), "athleticsavggrade", avg.get(u.id)));
        }
        return l;
    }

    private void rankings() {
        route("AthleticAllRanking", r -> {
            r.requireUser();
            return page(allRanking(), r.integer("startindex", 1), r.integer("pagesize", 20));
        });
        route("AthleticMyRanking", r -> {
            State.User u = r.requireUser();
            List<Object> all = allRanking();
            int size = r.integer("pagesize", 20), mine = 0;
            for (int i = 0; i < all.size(); i++)
                if (Long.valueOf(u.id).equals(((Map<?, ?>) all.get(i)).get("userid")))
                    mine = i;
            int from = Math.max(0, mine - size / 2);
            return page(all, from + 1, size);
        });
    }

    // ---------------------------------------------------------------- super league

    private State.Activity activity() {
        if (state.seed.activities.isEmpty())
            throw new Req.Fail(-3, "当前没有联赛");
        return state.seed.activities.get(0);
    }

    List<State.Practice> auditions(State.User u) {
        List<State.Practice> l = new ArrayList<>();
        for (State.Practice p : state.donePractices(u))
            if ("audition".equals(p.kind))
                l.add(p);
        return l;
    }

    private boolean passed(State.Practice p) {
        return p.rightCount(state) >= activity().passRight;
    }

    private Map<String, Object> supperResult(Req r, State.User u, State.Practice p) {
        int right = p.rightCount(state);
        List<Object> answers = new ArrayList<>();
        for (int i = 0; i < p.qids.size(); i++)
            answers.add(sheetAnswer(r, u, p, i, p.qids.get(i)));
        String nick = state.leagueNicks.get(u.id);
        return obj("rightnum", right, "subtime", p.end, "paperid", p.id, "totalnum", p.qids.size(),
                "lotteryStatus", passed(p) ? 1 : 0, "passStatus", passed(p) ? 1 : 0,
                "lacknum", Math.max(0, activity().passRight - right), "name", nick == null ? u.nick : nick,
                "answers", answers);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return State.day(c.getTimeInMillis());
    }

    /** ranking of one day's best audition per user: [{rank, name, rightNum, speed}], the user's rank */
    private Map<String, Object> dayRanking(State.User me, String day, String detail) {
        final Map<Long, State.Practice> best = new LinkedHashMap<>();
        for (State.User u : state.users.values())
            for (State.Practice p : auditions(u)) {
                if (!State.day(p.end).equals(day))
                    continue;
                State.Practice b = best.get(u.id);
                if (b == null || p.rightCount(state) > b.rightCount(state)
                        || (p.rightCount(state) == b.rightCount(state) && p.totalTime() < b.totalTime()))
                    best.put(u.id, p);
            }
        List<State.Practice> l = new ArrayList<>(best.values());
        Collections.sort(l, (a, b) -> {
            int c = Integer.compare(b.rightCount(state), a.rightCount(state));
            return c != 0 ? c : Integer.compare(a.totalTime(), b.totalTime());
        });
        List<Object> datas = new ArrayList<>();
        String self = "未上榜";
        for (int i = 0; i < l.size(); i++) {
            State.Practice p = l.get(i);
            State.User u = state.users.get(p.userId);
            String nick = state.leagueNicks.containsKey(u.id) ? state.leagueNicks.get(u.id) : u.nick;
            datas.add(obj("rank", i + 1, "name", nick, "rightNum", p.rightCount(state),
                    "speed", (p.qids.isEmpty() ? 0 : p.totalTime() / p.qids.size()) + "秒/题"));
            if (u.id == me.id)
                self = String.valueOf(i + 1);
        }
        return obj("detail", detail, "updateTime", day, "selfRanking", self, "datas", datas);
    }

    private void league() {
        route("SuperLeagueUserInfo", r -> {
            State.User u = r.requireUser();
            State.Activity a = activity();
            List<State.Practice> mine = auditions(u);
            int passes = 0;
            List<Object> comps = new ArrayList<>();
            for (State.Practice p : mine) {
                if (passed(p))
                    passes++;
                comps.add(obj("name", a.title + " 海选", "status", passed(p) ? 2 : 1, "paperid", p.id));
            }
            String nick = state.leagueNicks.get(u.id);
            return obj("auditionsStatus", a.auditionStatus, "passStatus", passes > 0 ? 1 : 0,
                    "passTimes", passes, "lotteryTimes", passes, "leftDays", leftDays(a),
                    "nickname", nick == null ? "" : nick, "qualificationCom", passes > 0 ? a.title : "",
                    "competitions", comps);
        });
        route("SuperLeagueUserName", r -> {
            State.User u = r.requireUser();
            String nick = r.str("nickname", "").trim();
            if (nick.isEmpty() || nick.length() > 16)
                throw new Req.Fail(-2, "昵称长度应为1到16个字");
            for (Map.Entry<Long, String> e : state.leagueNicks.entrySet())
                if (e.getValue().equals(nick) && e.getKey() != u.id)
                    throw new Req.Fail(-7, "昵称已被使用");
            state.leagueNicks.put(u.id, nick);
            return nick;
        });
        route("CheackPaper", r -> {
            State.User u = r.requireUser();
            State.Practice p = state.practice(u, r.lng("paperid", 0));
            if (p == null || !"audition".equals(p.kind) || !p.done)
                throw new Req.Fail(-3, "没有这份试卷");
            return supperResult(r, u, p);
        });
        route("handSupperExam", r -> {
            State.User u = r.requireUser();
            Sheet s = sheet(r);
            State.Practice p = state.practice(u, s.paperId);
            if (p == null || !"audition".equals(p.kind))
                throw new Req.Fail(-3, "没有这份试卷");
            String uuid = s.json.has("uuid") ? s.json.get("uuid").getAsString() : r.str("uuid", "");
            if (!uuid.isEmpty() && !uuid.equals(p.uuid))
                throw new Req.Fail(-2, "试卷标识不符");
            state.handIn(p, s.answers, s.times, s.start, s.end);
            return supperResult(r, u, p);
        });
        route("ActivityList", r -> {
            List<Object> l = new ArrayList<>();
            for (State.Activity a : state.seed.activities)
                l.add(obj("id", a.id, "title", a.title, "status", a.status, "auditionTime", a.auditionTime,
                        "auditionStatus", a.auditionStatus, "url", abs(r, a.url)));
            return l;
        });
        route("ActivityRanking", r -> {
            State.User u = r.requireUser();
            State.Activity a = activity();
            List<Object> l = new ArrayList<>();
            l.add(obj("auditionsStatus", a.auditionStatus,
                    "yesterdayRanking", java.util.Collections.singletonList(dayRanking(u, day(-1), "昨日海选排行")),
                    "nowRanking", java.util.Collections.singletonList(dayRanking(u, day(0), "今日海选排行"))));
            return l;
        });
    }

    private static int leftDays(State.Activity a) {
        // auditionTime "yyyy-MM-dd 至 yyyy-MM-dd": days to the end date
        String t = a.auditionTime == null ? "" : a.auditionTime;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4}-\\d{2}-\\d{2})\\s*$").matcher(t);
        if (!m.find())
            return 0;
        try {
            long end = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(m.group(1)).getTime() + 86400000L;
            return (int) Math.max(0, (end - System.currentTimeMillis()) / 86400000L);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
