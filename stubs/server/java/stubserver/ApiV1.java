package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The new JSON API under /c/v1/ (network.HttpService, service.ZtkService): replies are
 * {code, message, data} with code 1000000 for success. The user is the one of the old channel's
 * session headers (userid, userkey), so both channels share users, answers and statistics.
 * Answers travel as digits: 1 = A ... 9 = I ("13" = A and C).
 */
class ApiV1 extends Api {

    static final String PREFIX = "/c/v1/";
    static final int OK = 1000000;
    static final int SESSION_GONE = 1110002;
    static final int NOT_FOUND = 1000103;

    interface Handler {
        Object handle(Req r, String[] args) throws Exception;
    }

    private static class Entry {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Entry(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    ApiV1(StubServer server) {
        super(server);
    }

    private void on(String method, String path, Handler h) {
        entries.add(new Entry(method, Pattern.compile(path.replaceAll("\\{[a-z]+\\}", "([^/]+)")), h));
    }

    /** Answers a /c/v1/ request; the reply is a whole envelope. */
    Object dispatch(String path, Req r) throws Exception {
        String name = path.substring(PREFIX.length());
        while (name.endsWith("/"))
            name = name.substring(0, name.length() - 1);
        for (Entry e : entries) {
            Matcher m = e.pattern.matcher(name);
            if (!e.method.equals(r.method) || !m.matches())
                continue;
            if (r.user == null)
                return new StubServer.Envelope(SESSION_GONE, "用户会话过期", null);
            String[] args = new String[m.groupCount()];
            for (int i = 0; i < args.length; i++)
                args[i] = m.group(i + 1);
            try {
                Object data = e.handler.handle(r, args);
                return data instanceof StubServer.Envelope ? data : new StubServer.Envelope(OK, "", data);
            } catch (Req.Fail f) {
                return new StubServer.Envelope(f.code, f.getMessage(), null);
            }
        }
        return new StubServer.Envelope(NOT_FOUND, "资源未发现", null);
    }

    @Override
    void register() {
        // ---- version and home
        on("GET", "version", (r, a) -> {
            State.Update up = state.update;
            return obj("appVersionBean", obj("update", up.publish, "level", up.forced ? 2 : 1,
                    "full", abs(r, up.url), "bullk", "", "message", up.info, "latestVersion", up.versionName),
                    "commentStatus", up.commentStatus);
        });
        on("GET", "home/config", (r, a) -> obj("showArena", !state.rooms.isEmpty(),
                "showRealPaper", !papers(0, "real").isEmpty(), "showCourse", !state.courses.isEmpty()));
        on("GET", "home/banners", (r, a) -> {
            List<Object> l = new ArrayList<>();
            for (State.Advert ad : state.seed.adverts)
                l.add(obj("target", "url", "params", obj("image", abs(r, ad.imagepath), "title", ad.advertname,
                        "url", abs(r, ad.detailpath), "rid", String.valueOf(ad.advertid))));
            return l;
        });
        on("GET", "advertises", (r, a) -> adverts(r));
        on("GET", "advertises/splash", (r, a) -> adverts(r));
        on("GET", "home/points", (r, a) -> tree(state.qstats(r.user), state.topPoints()));
        on("GET", "home/report", (r, a) -> {
            Map<Integer, State.QStat> qs = state.qstats(r.user);
            State.PStat all = state.pstat(qs, 0);
            int done = 0;
            for (State.Point p : state.points.values())
                if (state.pstat(qs, p.id).done > 0)
                    done++;
            return obj("questionSummary", obj("acount", all.attempts, "accuracy", 100 * all.accuracy()),
                    "pointSummary", obj("allCount", state.points.size(), "doCount", done),
                    "powerSummary", obj("score", state.forecast(r.user)));
        });
        on("GET", "report/evaluator", (r, a) -> evaluator(r.user));
        on("GET", "comment/lesson", (r, a) -> {
            // the course given for rating the app: the first free course the user does not own yet
            for (State.Course c : state.courses.values())
                if (c.price == 0 && !r.user.courses.contains(c.rid)) {
                    r.user.courses.add(c.rid);
                    return obj("courseName", c.title);
                }
            return new StubServer.Envelope(NOT_FOUND, "没有可赠送的课程", null);
        });

        // ---- user
        on("POST", "user/logout", (r, a) -> {
            state.sessions.values().removeIf(id -> id == r.user.id);
            return null;
        });
        on("PUT", "user/nick", (r, a) -> {
            String nick = r.str("nick").trim();
            if (nick.isEmpty())
                throw new Req.Fail(-2, "昵称不能为空");
            r.user.nick = nick;
            return null;
        });
        on("POST", "feedback", (r, a) -> {
            String content = r.str("content").trim();
            if (content.isEmpty())
                throw new Req.Fail(-2, "内容不能为空");
            state.feedback.add(obj("userid", r.user.id, "username", r.user.name, "content", content,
                    "contacts", r.str("contacts", ""), "time", State.now()));
            return null;
        });
        on("GET", "activities/unread", (r, a) -> {
            int n = 0;
            for (State.Activity act : state.seed.activities)
                if (act.status == 1)
                    n++;
            return obj("unreadActCount", n);
        });
        on("GET", "areas", (r, a) -> {
            List<Object> l = new ArrayList<>();
            for (State.Area ar : state.seed.areas)
                l.add(obj("id", ar.id, "name", ar.name));
            return l;
        });
        on("PUT", "user/area", (r, a) -> {
            State.Area ar = state.area(r.integer("area", -1));
            if (ar == null)
                throw new Req.Fail(NOT_FOUND, "资源未发现");
            r.user.area = ar.id;
            return obj("id", ar.id, "name", ar.name);
        });

        // ---- real papers
        on("GET", "papers/areas", (r, a) -> {
            Map<Integer, Integer> count = new LinkedHashMap<>();
            for (State.PastPaper p : papers(0, "real"))
                count.merge(p.area, 1, Integer::sum);
            List<Object> l = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : count.entrySet())
                l.add(obj("area", e.getKey(), "areaName", state.areaName(e.getKey()), "paperCount", e.getValue()));
            return l;
        });
        on("GET", "papers", (r, a) -> {
            List<State.PastPaper> all = papers(r.integer("area", 0), r.integer("type", 1) == 2 ? "mock" : "real");
            int size = r.integer("size", 20), pageNo = Math.max(1, r.integer("page", 1));
            List<Object> l = new ArrayList<>();
            for (State.PastPaper p : page(all, (pageNo - 1) * size + 1, size)) {
                State.Practice open = openPractice(r.user, p.id);
                l.add(obj("id", p.id, "name", p.name, "qcount", p.questions.size(), "time", p.time,
                        "userMeta", obj("currentPracticeId", open == null ? -1 : open.id)));
            }
            return obj("cursor", pageNo, "total", all.size(), "resutls", l);
        });

        // ---- practices
        on("POST", "practices/paper", (r, a) -> {
            State.PastPaper pp = state.pastPapers.get(r.integer("paperId", -1));
            if (pp == null)
                throw new Req.Fail(NOT_FOUND, "资源未发现");
            State.Practice p = state.newPractice(r.user, pp.kind, pp.questions, 0);
            p.pastPaperId = pp.id;
            p.title = pp.name;
            return practice(p);
        });
        on("POST", "practices/special", (r, a) -> pointPractice(r, "knowledge", false));
        on("POST", "practices/wrong", (r, a) -> pointPractice(r, "incorrect", true));
        on("POST", "practices/daily", (r, a) -> {
            int point = r.integer("pointId", 0);
            State.Practice p = state.newPractice(r.user, "daily",
                    state.pick(r.user, state.questionsUnder(point), r.user.dailyNum), point);
            return practice(p);
        });
        on("GET", "practices/{id}", (r, a) -> practice(own(r, a[0])));
        on("PUT", "practices/{id}/save", (r, a) -> {
            State.Practice p = own(r, a[0]);
            record(p, r);
            return practice(p);
        });
        on("PUT", "practices/{id}/submit", (r, a) -> {
            State.Practice p = own(r, a[0]);
            if (p.done)
                throw new Req.Fail(-2, "已经交卷");
            record(p, r);
            state.handIn(p, Collections.<Integer, String>emptyMap(), null, 0, 0);
            return practice(p);
        });
        on("PUT", "practices/{id}/estimate", (r, a) -> {
            State.Practice p = own(r, a[0]);
            record(p, r);
            state.handIn(p, Collections.<Integer, String>emptyMap(), null, 0, 0);
            return practice(p);
        });

        // ---- questions, collections, wrong questions, corrections
        on("GET", "questions", (r, a) -> {
            List<Object> l = new ArrayList<>();
            for (int qid : ids(r))
                l.add(question(qid));
            return l;
        });
        on("GET", "questions/records", (r, a) -> {
            List<Object> l = new ArrayList<>();
            for (int qid : ids(r)) {
                List<Integer> answers = new ArrayList<>(), times = new ArrayList<>();
                for (State.Practice p : state.donePractices(r.user)) {
                    String ans = p.answers.get(qid);
                    if (ans != null && !ans.isEmpty()) {
                        answers.add(digits(ans));
                        times.add(p.times.getOrDefault(qid, 0));
                    }
                }
                l.add(obj("answers", answers, "times", times));
            }
            return l;
        });
        on("GET", "collects/status", (r, a) -> {
            List<Integer> l = new ArrayList<>();
            for (int qid : ids(r))
                if (state.collected(r.user).contains(qid))
                    l.add(qid);
            return StubServer.GSON.toJson(l);
        });
        on("POST", "collects/{id}", (r, a) -> {
            state.collected(r.user).add(knownQuestion(a[0]));
            return null;
        });
        on("DELETE", "collects/{id}", (r, a) -> {
            state.collected(r.user).remove(knownQuestion(a[0]));
            return null;
        });
        on("DELETE", "wrongs/{id}", (r, a) -> {
            state.errorRemoved.computeIfAbsent(r.user.id, k -> new LinkedHashSet<>()).add(knownQuestion(a[0]));
            return null;
        });
        on("POST", "questions/{id}/correction", (r, a) -> {
            int qid = knownQuestion(a[0]);
            String content = r.str("content", "").trim();
            if (content.isEmpty())
                throw new Req.Fail(-2, "内容不能为空");
            state.corrections.add(obj("userid", r.user.id, "questionid", qid, "content", content,
                    "contacts", r.str("contacts", ""), "time", State.now()));
            return null;
        });

        // ---- sharing
        on("GET", "share/practice/{id}", (r, a) -> {
            State.Practice p = own(r, a[0]);
            return share(r, p.title, "答对" + p.rightCount(state) + "/" + p.qids.size() + "题", "practice/" + p.id);
        });
        on("GET", "share/question/{id}", (r, a) -> {
            int qid = knownQuestion(a[0]);
            return share(r, "一起来做这道题", state.questions.get(qid).stem, "question/" + qid);
        });
        on("GET", "share/report", (r, a) -> share(r, "我的能力报告", "预测分 " + state.forecast(r.user)
                + "，击败了" + state.defeatPercent(r.user) + "%的考生", "report/" + r.user.id));
    }

    // ---------------------------------------------------------------- pieces

    private List<Object> adverts(Req r) {
        List<Object> l = new ArrayList<>();
        for (State.Advert ad : state.seed.adverts)
            l.add(obj("id", ad.advertid, "title", ad.advertname, "image", abs(r, ad.imagepath),
                    "url", abs(r, ad.detailpath), "target", ad.info, "onlineTime", 0, "offlineTime", 0));
        return l;
    }

    private Object share(Req r, String title, String desc, String path) {
        return obj("title", title, "desc", desc, "url", base(r) + StubServer.PREFIX + "page/share/" + path);
    }

    private List<State.PastPaper> papers(int area, String kind) {
        List<State.PastPaper> l = new ArrayList<>();
        for (State.PastPaper p : state.pastPapers.values())
            if (p.kind.equals(kind) && (area == 0 || p.area == area))
                l.add(p);
        return l;
    }

    /** the user's newest unfinished practice of a paper */
    private State.Practice openPractice(State.User u, int paperId) {
        State.Practice open = null;
        for (State.Practice p : state.practices.values())
            if (p.userId == u.id && p.pastPaperId == paperId && !p.done)
                open = p;
        return open;
    }

    private Object pointPractice(Req r, String kind, boolean wrongOnly) {
        int point = r.integer("pointId", 0), size = r.integer("size", 10);
        List<State.Question> pool = state.questionsUnder(point);
        if (wrongOnly) {
            List<Integer> errors = state.errorList(r.user);
            pool.removeIf(q -> !errors.contains(q.id));
        }
        if (pool.isEmpty())
            throw new Req.Fail(NOT_FOUND, "没有可练习的题目");
        return practice(state.newPractice(r.user, kind, state.pick(r.user, pool, size), point));
    }

    private State.Practice own(Req r, String id) {
        State.Practice p;
        try {
            p = state.practice(r.user, Long.parseLong(id));
        } catch (NumberFormatException e) {
            p = null;
        }
        if (p == null)
            throw new Req.Fail(NOT_FOUND, "资源未发现");
        return p;
    }

    private int knownQuestion(String id) {
        try {
            int qid = Integer.parseInt(id);
            if (state.questions.containsKey(qid))
                return qid;
        } catch (NumberFormatException ignored) {
        }
        throw new Req.Fail(NOT_FOUND, "资源未发现");
    }

    private List<Integer> ids(Req r) {
        List<Integer> l = new ArrayList<>();
        for (String s : r.str("ids", "").split(","))
            if (!s.trim().isEmpty())
                l.add(Integer.parseInt(s.trim()));
        return l;
    }

    /** Stores the answer card of the body, [{questionId, answer, time}], on the practice. */
    private void record(State.Practice p, Req r) {
        if (r.json == null || !r.json.isJsonArray())
            throw new Req.Fail(-2, "缺少答题卡");
        int used = 0;
        for (JsonElement e : r.json.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            int qid = o.has("questionId") ? o.get("questionId").getAsInt() : 0;
            if (!p.qids.contains(qid))
                continue;
            int answer = o.has("answer") ? o.get("answer").getAsInt() : 0;
            p.answers.put(qid, answer == 0 ? "" : State.normAnswer(String.valueOf(answer)));
            int time = o.has("time") ? o.get("time").getAsInt() : 0;
            p.times.put(qid, time);
            used += time;
        }
        p.timeUsed = used;
    }

    static int digits(String letters) {
        int v = 0;
        for (char c : State.normAnswer(letters).toCharArray())
            v = v * 10 + (c - 'A' + 1);
        return v;
    }

    private Map<String, Object> question(int qid) {
        State.Question q = state.questions.get(qid);
        if (q == null)
            return null;
        // answers of all users to this question: shares per option and the most chosen wrong one
        int[] chosen = new int[q.options.size()];
        int answered = 0, right = 0, time = 0;
        Map<String, Integer> wrong = new LinkedHashMap<>();
        for (State.Practice p : state.practices.values()) {
            String a = p.done ? p.answers.get(qid) : null;
            if (a == null || a.isEmpty())
                continue;
            answered++;
            time += p.times.getOrDefault(qid, 0);
            if (state.isRight(qid, a))
                right++;
            else
                wrong.merge(a, 1, Integer::sum);
            for (char c : a.toCharArray())
                if (c - 'A' < chosen.length)
                    chosen[c - 'A']++;
        }
        List<Integer> percents = new ArrayList<>();
        for (int n : chosen)
            percents.add(answered == 0 ? 0 : Math.round(100f * n / answered));
        String yc = "";
        for (Map.Entry<String, Integer> e : wrong.entrySet())
            if (yc.isEmpty() || e.getValue() > wrong.get(yc))
                yc = e.getKey();
        State.Point point = state.points.get(q.point);
        // the new API's question types: 99 single choice, 100 multiple choice
        return obj("id", q.id, "type", q.type == 2 ? 100 : 99, "stem", q.stem, "material", q.material, "choices", q.options,
                "answer", digits(q.answer), "analysis", q.analysis, "from", q.source,
                "pointsName", point == null ? new ArrayList<>() : Collections.singletonList(point.name),
                "meta", obj("percents", percents, "rindex", answered == 0 ? 0 : Math.round(100f * right / answered),
                        "yc", yc.isEmpty() ? 0 : digits(yc)),
                "time", answered == 0 ? 0 : time / answered);
    }

    /** RealExamBean of a practice: the paper, the user's card so far and, when handed in, the grades. */
    private Map<String, Object> practice(State.Practice p) {
        State.PastPaper pp = state.pastPapers.get(p.pastPaperId);
        List<Integer> answers = new ArrayList<>(), times = new ArrayList<>(), corrects = new ArrayList<>();
        int rcount = 0, wcount = 0, lastIndex = 0;
        for (int i = 0; i < p.qids.size(); i++) {
            int qid = p.qids.get(i);
            String a = p.answers.get(qid);
            boolean given = a != null && !a.isEmpty();
            answers.add(given ? digits(a) : 0);
            times.add(p.times.getOrDefault(qid, 0));
            if (given)
                lastIndex = i;
            int c = !given ? 0 : state.isRight(qid, a) ? 1 : 2;
            corrects.add(p.done ? c : 0);
            if (c == 1)
                rcount++;
            else if (c == 2)
                wcount++;
        }
        int qcount = p.qids.size();
        double total = pp == null ? 100 : pp.totalScore;
        double score = qcount == 0 ? 0 : Math.round(10 * total * rcount / qcount) / 10.0;
        int time = pp == null ? qcount * 60 : pp.time;
        Map<String, Object> paper = obj("id", pp == null ? p.id : pp.id, "name", p.title, "qcount", qcount,
                "time", time, "type", typeOf(p), "area", pp == null ? 0 : pp.area, "year", pp == null ? 0 : pp.year,
                "score", (int) total, "questions", p.qids, "modules", modules(p),
                "difficulty", pp == null ? 3 : pp.difficulty);
        Map<String, Object> d = obj("id", p.id, "name", p.title, "type", typeOf(p), "status", p.done ? 2 : 1,
                "createTime", p.created, "paper", paper, "answers", answers, "times", times,
                "corrects", corrects, "lastIndex", lastIndex, "expendTime", p.totalTime(),
                "remainingTime", Math.max(0, time - p.timeUsed), "userId", String.valueOf(p.userId),
                "difficulty", pp == null ? 3 : pp.difficulty);
        if (p.done) {
            d.put("rcount", rcount);
            d.put("wcount", wcount);
            d.put("ucount", qcount - rcount - wcount);
            d.put("score", score);
            d.put("speed", qcount == 0 ? 0 : p.totalTime() / qcount);
            d.put("points", pointsOf(p));
            if (pp != null)
                d.put("cardUserMeta", rankOf(p, score));
        }
        return d;
    }

    private int typeOf(State.Practice p) {
        switch (p.kind) {
            case "real": return 3;
            case "mock": return 9;
            case "incorrect": return 6;
            case "daily": return 7;
            default: return 2;
        }
    }

    /** the practice's questions by the module (top point) they belong to */
    private List<Object> modules(State.Practice p) {
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (int qid : p.qids) {
            State.Question q = state.questions.get(qid);
            State.Point top = q == null ? null : state.top(q.point);
            if (top != null)
                count.merge(top.id, 1, Integer::sum);
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : count.entrySet())
            l.add(obj("qcount", e.getValue(), "name", state.points.get(e.getKey()).name, "category", e.getKey()));
        return l;
    }

    /** PointBean tree of the practice: per point its questions in this practice, right, wrong, unanswered */
    private List<Object> pointsOf(State.Practice p) {
        Map<Integer, State.QStat> qs = new LinkedHashMap<>();
        for (int qid : p.qids) {
            State.QStat s = new State.QStat();
            String a = p.answers.get(qid);
            if (a != null && !a.isEmpty()) {
                s.attempts = 1;
                s.rights = state.isRight(qid, a) ? 1 : 0;
                s.time = p.times.getOrDefault(qid, 0);
            }
            qs.put(qid, s);
        }
        List<State.Point> tops = new ArrayList<>();
        for (State.Point t : state.topPoints())
            for (int qid : p.qids)
                if (state.questions.containsKey(qid) && state.under(state.questions.get(qid).point, t.id) && !tops.contains(t))
                    tops.add(t);
        return treeOf(qs, tops, new LinkedHashSet<>(p.qids));
    }

    private List<Object> tree(Map<Integer, State.QStat> qs, List<State.Point> level) {
        return treeOf(qs, level, null);
    }

    /** HomeTreeBean / PointBean nodes; only is the set of questions counted (null = all) */
    private List<Object> treeOf(Map<Integer, State.QStat> qs, List<State.Point> level, Set<Integer> only) {
        List<Object> l = new ArrayList<>();
        for (State.Point pt : level) {
            int qnum = 0, rnum = 0, wnum = 0, unum = 0, attempts = 0, rights = 0, time = 0;
            for (State.Question q : state.questionsUnder(pt.id)) {
                if (only != null && !only.contains(q.id))
                    continue;
                qnum++;
                State.QStat s = qs.get(q.id);
                if (s == null || s.attempts == 0) {
                    unum++;
                    continue;
                }
                attempts += s.attempts;
                rights += s.rights;
                time += s.time;
                if (s.rights > 0 && (only != null || s.lastRight))
                    rnum++;
                else
                    wnum++;
            }
            if (only != null && qnum == 0)
                continue;
            l.add(obj("id", pt.id, "parent", pt.parent, "name", pt.name, "level", state.level(pt),
                    "accuracy", attempts == 0 ? 0 : 100.0 * rights / attempts, "speed", attempts == 0 ? 0 : time / attempts,
                    "times", attempts, "qnum", qnum, "unum", unum, "rnum", rnum, "wnum", wnum,
                    "children", treeOf(qs, state.children(pt.id), only)));
        }
        return l;
    }

    /** standing of this hand-in among every user's last hand-in of the same paper */
    private Map<String, Object> rankOf(State.Practice mine, double myScore) {
        Map<Long, Double> last = new LinkedHashMap<>();
        for (State.Practice p : state.practices.values())
            if (p.done && p.pastPaperId == mine.pastPaperId && p.qids.size() > 0)
                last.put(p.userId, (p == mine ? myScore : 100.0 * p.rightCount(state) / p.qids.size()));
        last.put(mine.userId, myScore);
        int below = 0, rank = 1;
        double sum = 0;
        for (Map.Entry<Long, Double> e : last.entrySet()) {
            sum += e.getValue();
            if (e.getKey() == mine.userId)
                continue;
            if (e.getValue() < myScore)
                below++;
            else if (e.getValue() > myScore)
                rank++;
        }
        int others = last.size() - 1;
        return obj("beatRate", others == 0 ? 100 : below * 100 / others, "rank", rank,
                "average", (int) Math.round(sum / last.size()), "total", last.size());
    }

    /** the ability report: module scores, forecast and beat share, daily forecast series, month summary */
    private Map<String, Object> evaluator(State.User u) {
        Map<Integer, State.QStat> qs = state.qstats(u);
        List<Object> modules = new ArrayList<>();
        for (State.Point t : state.topPoints())
            modules.add(obj("id", t.id, "name", t.name, "score", state.pstat(qs, t.id).mastery()));
        // one series entry per day with hand-ins: that day's accuracy and the forecast at its end
        Map<String, int[]> days = new LinkedHashMap<>();
        long monthAgo = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        int monthTimes = 0, monthQuestions = 0, monthTime = 0;
        Set<String> monthDays = new LinkedHashSet<>();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        for (State.Practice p : state.donePractices(u)) {
            String day = fmt.format(new Date(p.end));
            int[] v = days.computeIfAbsent(day, k -> new int[2]);
            v[0] += p.rightCount(state);
            v[1] += p.qids.size();
            if (p.end >= monthAgo) {
                monthDays.add(day);
                monthTimes += p.totalTime();
                monthQuestions += p.answeredCount();
                monthTime += p.totalTime();
            }
        }
        int forecast = state.forecast(u);
        List<Object> series = new ArrayList<>();
        for (Map.Entry<String, int[]> e : days.entrySet())
            series.add(obj("name", e.getKey().substring(4), "data",
                    new float[]{e.getValue()[1] == 0 ? 0 : 100f * e.getValue()[0] / e.getValue()[1], forecast}));
        return obj("moduleSummary", modules,
                "powerSummary", obj("score", forecast, "beat", state.defeatPercent(u)),
                "forecast", obj("series", series),
                "monthSummary", obj("dayCount", monthDays.size(), "times", monthTimes,
                        "speed", monthQuestions == 0 ? 0 : monthTime / monthQuestions));
    }
}
