package stubserver;

import cn.solnevik.decrypt.aes.AES;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The /nsapi account, home and report routes (PROTOCOL.md sections 1-3), and the registration of
 * the other route groups.
 */
class NsApi extends Api {

    NsApi(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        account();
        home();
        reports();
        new NsPapers(server).register();
        new NsMock(server).register();
        new NsAthletic(server).register();
        new NsCourses(server).register();
        new NsFiles(server).register();
        new NsScreens(server).register();
    }

    // ---------------------------------------------------------------- 1. account

    private Map<String, Object> session(State.User u) {
        return obj("userid", String.valueOf(u.id), "userkey", state.newSession(u), "username", u.name, "areaid", u.area,
                "nickname", u.nick == null || u.nick.isEmpty() ? u.name : u.nick);
    }

    private static String plain(String encoded) {
        String p = AES.dec(encoded);
        if (p == null)
            throw new Req.Fail(-2, "password not encoded");
        return p;
    }

    private void account() {
        route("LoginEncrypt", r -> {
            State.User u = state.findUser(r.str("username").trim());
            if (u == null)
                throw new Req.Fail(-5, "用户不存在");
            if (u.failures >= 5)
                throw new Req.Fail(-8, "密码错误次数过多，账号已锁定");
            if (!u.password.equals(plain(r.str("password")))) {
                u.failures++;
                throw new Req.Fail(-6, "密码错误");
            }
            u.failures = 0;
            return session(u);
        });
        route("Getverification", r -> {
            String phone = r.str("phone").trim();
            if (!phone.matches("1\\d{10}"))
                throw new Req.Fail(-2, "手机号格式不正确");
            return state.newSmsCode(phone);
        });
        route("RegisterForPhoneEncrypt", r -> {
            String phone = r.str("phone").trim();
            String code = state.smsCodes.get(phone);
            if (code == null || !code.equals(r.str("code", "").trim()))
                throw new Req.Fail(-6, "验证码错误");
            if (state.findUser(phone) != null)
                throw new Req.Fail(-7, "该手机号已注册");
            State.User u = state.addUser(phone, phone, null, plain(r.str("password")), area(r));
            state.smsCodes.remove(phone);
            return registered(u);
        });
        route("RegisterForEmailEncrypt", r -> {
            String email = r.str("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                throw new Req.Fail(-2, "邮箱格式不正确");
            if (state.findUser(email) != null)
                throw new Req.Fail(-7, "该邮箱已注册");
            State.User u = state.addUser(email, null, email, plain(r.str("password")), area(r));
            return registered(u);
        });
        route("RetrievePhonePasswordEncrypt", r -> {
            String phone = r.str("phone").trim();
            State.User u = state.findUser(phone);
            if (u == null || !phone.equals(u.phone))
                throw new Req.Fail(-5, "该手机号未注册");
            String code = state.smsCodes.get(phone);
            if (code == null || !code.equals(r.str("code", "").trim()))
                throw new Req.Fail(-6, "验证码错误");
            u.password = plain(r.str("password"));
            u.failures = 0;
            state.smsCodes.remove(phone);
            return 0;
        });
        route("RecallPassword", r -> {
            State.User u = state.findUser(r.str("username").trim());
            if (u == null)
                throw new Req.Fail(-5, "用户不存在");
            if (u.email == null || u.email.isEmpty())
                throw new Req.Fail(-5, "该账号没有绑定邮箱");
            state.resetMails.put(u.name, u.email);
            return u.email;
        });
        route("RegionCode", r -> regions(false));
        route("RegionCodeWithAll", r -> regions(true));
        route("SetAreaID", r -> {
            State.User u = r.requireUser();
            int id = r.integer("areaid", -1);
            if (state.area(id) == null)
                throw new Req.Fail(-2, "没有这个地区");
            u.area = id;
            return null;
        });
    }

    private int area(Req r) {
        int id = r.integer("areaid", 0);
        if (id != 0 && state.area(id) == null)
            throw new Req.Fail(-2, "没有这个地区");
        return id;
    }

    private Map<String, Object> registered(State.User u) {
        Map<String, Object> m = session(u);
        m.put("loginnum", 1);
        m.put("notice", "注册成功，欢迎你，" + u.name);
        return m;
    }

    private List<Object> regions(boolean all) {
        List<Object> l = new ArrayList<>();
        if (all)
            l.add(obj("areaid", 0, "areaname", "全部"));
        for (State.Area a : state.seed.areas)
            l.add(obj("areaid", a.id, "areaname", a.name));
        return l;
    }

    // ---------------------------------------------------------------- 2. home

    private void home() {
        route("homepagerContext", r -> {
            List<Object> l = new ArrayList<>();
            for (State.MessageItem m : state.seed.messages)
                if (m.tip)
                    l.add(obj("msgid", m.id, "usetype", m.usetype, "title", m.title));
            return l;
        });
        route("QuestionHistoryType", r -> {
            List<Object> l = new ArrayList<>();
            for (Map.Entry<Integer, String> e : historyTypes().entrySet())
                l.add(obj("id", e.getKey(), "name", e.getValue()));
            return l;
        });
        route("MainMessage", r -> {
            State.User u = r.requireUser();
            String type = r.str("type", "");
            long after = r.lng("msgid", 0);
            Set<Integer> read = state.readMessages.getOrDefault(u.id, Collections.<Integer>emptySet());
            List<Object> l = new ArrayList<>();
            for (State.MessageItem m : state.seed.messages) {
                if (m.id <= after || (!type.isEmpty() && !type.equals(String.valueOf(m.usetype))))
                    continue;
                l.add(obj("msgid", (long) m.id, "usetype", m.usetype, "title", m.title, "content", m.content,
                        "readed", read.contains(m.id) ? 1 : 0, "createtime", m.createtime));
            }
            return l;
        });
        route("AbilityAssessReport", r -> {
            State.User u = r.requireUser();
            Map<Integer, State.QStat> qs = state.qstats(u);
            Map<String, Object> d = obj("synthetic", String.valueOf(state.forecast(u)));
            for (String m : new String[]{"commonsense", "language", "quantityrel", "inference", "dataanalysis"})
                d.put(m, String.valueOf(moduleMastery(qs, m)));
            d.put("othersability", String.valueOf(moduleMastery(qs, null)));
            d.put("defeatpercent", state.defeatPercent(u) + "%");
            return d;
        });
        route("AdvertistmentGetData", r -> {
            if (state.seed.adverts.isEmpty())
                return null;
            State.Advert a = state.seed.adverts.get(0);
            return obj("advertid", a.advertid, "advertname", a.advertname, "code", a.code,
                    "imagepath", abs(r, a.imagepath), "detailpath", abs(r, a.detailpath), "info", a.info);
        });
        route("MyApkUpdate", r -> {
            State.Update up = state.update;
            String version = r.str("version", r.header("version", ""));
            boolean newer = up.publish && up.versionName != null && compareVersions(up.versionName, version) > 0;
            if (!newer)
                return obj("code", 0, "info", "已是最新版本", "url", "");
            return obj("code", up.forced ? 2 : 1, "info", up.info, "url", abs(r, up.url));
        });
    }

    /** history type ids and names: -1 all, then the practice kinds by id */
    static LinkedHashMap<Integer, String> historyTypes() {
        LinkedHashMap<Integer, String> m = new LinkedHashMap<>();
        m.put(-1, "全部");
        List<Integer> ids = new ArrayList<>(State.FROM.values());
        Collections.sort(ids);
        for (int id : ids)
            for (Map.Entry<String, Integer> e : State.FROM.entrySet())
                if (e.getValue() == id)
                    m.put(id, State.TITLE.get(e.getKey()));
        return m;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q)
                return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** mastery of the top point of that module; module null = points without a module */
    private int moduleMastery(Map<Integer, State.QStat> qs, String module) {
        int sum = 0, n = 0;
        for (State.Point p : state.topPoints()) {
            if (module == null ? p.module == null : module.equals(p.module)) {
                sum += state.pstat(qs, p.id).mastery();
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    // ---------------------------------------------------------------- 3. daily training, reports

    private void reports() {
        route("DailyTrainingGetData", r -> {
            State.User u = r.requireUser();
            String today = State.day(System.currentTimeMillis());
            List<Object> l = new ArrayList<>();
            for (int id : dailyPoints(u)) {
                // 1 when today's daily practice of this point has been handed in
                int finish = 0;
                for (State.Practice p : state.donePractices(u))
                    if ("daily".equals(p.kind) && p.pointId == id && State.day(p.end).equals(today))
                        finish = 1;
                l.add(obj("id", id, "name", state.points.get(id).name, "finish", finish));
            }
            return l;
        });
        route("DailyTrainingSettings", r -> {
            State.User u = r.requireUser();
            int times = r.integer("times", 0);
            if (times <= 0)
                throw new Req.Fail(-2, "每日题量必须大于0");
            StringBuilder ids = new StringBuilder();
            for (String s : r.str("pointids", "").split("[,/]")) {
                if (s.trim().isEmpty())
                    continue;
                int id;
                try {
                    id = Integer.parseInt(s.trim());
                } catch (NumberFormatException e) {
                    throw new Req.Fail(-2, "bad pointids");
                }
                if (!state.points.containsKey(id))
                    throw new Req.Fail(-3, "没有这个知识点 " + id);
                ids.append(ids.length() > 0 ? "/" : "").append(id);
            }
            u.dailyNum = times;
            u.dailyPoints = ids.toString();
            return null;
        });
        route("DailyTrainingSettingsRestore", r -> {
            State.User u = r.requireUser();
            return obj("dailynum", u.dailyNum, "pointids", u.dailyPoints == null ? "" : u.dailyPoints.replace(',', '/'));
        });
        StubServer.Route points = r -> {
            State.User u = r.requireUser();
            Map<Integer, State.QStat> qs = state.qstats(u);
            List<Object> l = new ArrayList<>();
            for (State.Point top : state.topPoints()) {
                l.add(pointMaster(qs, top));
                for (State.Point c : state.children(top.id))
                    l.add(pointMaster(qs, c));
            }
            return l;
        };
        route("KnowledgeStrengthenDate", points);
        route("AbilityAssessKnowledgePoint", points);
        route("AbilityAssessPractice", r -> {
            State.User u = r.requireUser();
            Map<Integer, State.QStat> qs = state.qstats(u);
            State.PStat all = state.pstat(qs, 0);
            List<State.Practice> done = state.donePractices(u);
            int mastered = 0, tops = 0;
            for (State.Point p : state.points.values()) {
                tops++;
                if (degree(state.pstat(qs, p.id).mastery()) == 3)
                    mastered++;
            }
            Set<String> days = new LinkedHashSet<>();
            for (State.Practice p : done)
                days.add(State.day(p.end));
            int nDays = Math.max(1, days.size());
            long payAll = 0;
            for (State.Practice p : done)
                payAll += p.totalTime();
            return obj("times", String.valueOf(done.size()),
                    "masterdegree", all.mastery() + "%", "masterlevel", mastered + "/" + tops,
                    "coverdegree", Math.round(100 * all.coverage()) + "%", "coverlevel", all.done + "/" + all.total,
                    "speeddegree", all.avgTime() + "秒/题", "speedlevel", all.time + "/" + all.attempts,
                    "accuracydegree", Math.round(100 * all.accuracy()) + "%", "accuracylevel", all.rights + "/" + all.attempts,
                    "dailyfrequency", String.valueOf(all.attempts / nDays), "advicefrequency", "50",
                    "dailypaytime", payAll / nDays, "advicepaytime", 3600L);
        });
        route("AbilityAssessPrepareExamInfo", r -> {
            State.User u = r.requireUser();
            List<State.Practice> done = state.donePractices(u);
            Map<String, Object> scores = new LinkedHashMap<>();
            int from = Math.max(0, done.size() - 10);
            for (int i = from; i < done.size(); i++) {
                State.Practice p = done.get(i);
                int total = p.qids.size();
                scores.put(String.valueOf(i - from), String.valueOf(total == 0 ? 0 : 100 * p.rightCount(state) / total));
            }
            Map<String, Object> d = obj("timescore", scores, "averagetime", minutes(done, null));
            for (String m : new String[]{"commonsense", "language", "quantityrel", "inference", "dataanalysis"})
                d.put(m + "_time", minutes(done, m));
            return d;
        });
        route("PredictedExerciseInfo", r -> {
            State.User u = r.requireUser();
            int total = 0, right = 0;
            for (State.Practice p : state.donePractices(u)) {
                if (!"forecast".equals(p.kind))
                    continue;
                for (int q : p.qids) {
                    String a = p.answers.get(q);
                    if (a == null || a.isEmpty())
                        continue;
                    total++;
                    if (state.isRight(q, a))
                        right++;
                }
            }
            int fr = forecastPool(u, true).size(), fw = forecastPool(u, false).size();
            return obj("totalnum", total, "rightnum", right, "forecastright", fr, "wrongnum", total - right, "forecastwrong", fw);
        });
    }

    private Map<String, Object> pointMaster(Map<Integer, State.QStat> qs, State.Point p) {
        State.PStat s = state.pstat(qs, p.id);
        return obj("node_id", p.id, "node_name", p.name, "node_level", state.level(p) - 1, "parentid", p.parent,
                "accuracy", Math.round(100 * s.accuracy()) + "%", "donequestion", s.done, "totalquestion", s.total,
                "grade", String.valueOf((double) s.mastery()), "masterdegree", degree(s.mastery()));
    }

    /** average minutes per practice spent on the module's questions (module null = all) */
    private String minutes(List<State.Practice> done, String module) {
        int secs = 0, n = 0;
        for (State.Practice p : done) {
            int t = 0;
            boolean any = false;
            for (int q : p.qids) {
                State.Question x = state.questions.get(q);
                State.Point top = x == null ? null : state.top(x.point);
                if (module == null || (top != null && module.equals(top.module))) {
                    any = true;
                    t += p.times.getOrDefault(q, 0);
                }
            }
            if (module == null && t == 0)
                t = p.totalTime();
            if (any) {
                secs += t;
                n++;
            }
        }
        return String.format("%.1f", n == 0 ? 0.0 : secs / 60.0 / n);
    }
}
