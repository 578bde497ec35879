package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Everything the server knows, in memory: the seed data read from the data files (users, regions,
 * knowledge points, questions, past/mock papers, messages, apps, courses, rooms, the update
 * descriptor ...) and what requests add to it (sessions, sms codes, practices with their graded
 * answers, collections, settings). Requests run one at a time on it (StubServer locks it).
 */
public class State {

    // ---------------------------------------------------------------- seed data types

    public static class User {
        public long id;
        public String name;
        public String nick;
        public String phone;
        public String email;
        public String password;
        public int area;
        public String avatar;
        /** course rids the user owns */
        public List<Integer> courses = new ArrayList<>();
        /** daily training settings */
        public int dailyNum = 10;
        public String dailyPoints = "";
        public String createTime;
        /** wrong passwords in a row */
        public transient int failures;
    }

    public static class Area {
        public int id;
        public String name;
    }

    public static class Point {
        public int id;
        public String name;
        public int parent;
        /** the key of the point's module in the ability report (commonsense, language ...) */
        public String module;
    }

    public static class Question {
        public int id;
        /** 1 single choice, 2 multiple choice */
        public int type = 1;
        public int point;
        public String material;
        public String stem;
        public List<String> options = new ArrayList<>();
        /** the key, letters: "A", "BD" */
        public String answer;
        public String analysis;
        public String source;
        public int difficulty = 3;
    }

    /** A past ("real"), mock or estimate paper. */
    public static class PastPaper {
        public int id;
        public String name;
        /** real, mock or est */
        public String kind = "real";
        public int area;
        public int year;
        /** seconds */
        public int time = 7200;
        public int difficulty = 3;
        public double totalScore = 100;
        public List<Integer> questions = new ArrayList<>();
    }

    public static class MessageItem {
        public int id;
        public int usetype = 1;
        public String title;
        public String content;
        public String createtime;
        /** also shown as a scrolling tip on the home page */
        public boolean tip;
        /** the course the message announces (0 = none): its page links the course's buy page */
        public int rid;
    }

    public static class AppItem {
        public int id;
        public String name;
        public String icon;
        public String url;
        public String desc;
    }

    public static class Lesson {
        public int id;
        public String title;
        /** live or record */
        public String style = "live";
        public String begin;
        public String end;
        public String domain;
        public String joinCode;
        public String joinPassword;
        public String webUrl;
        public int status = 1;
    }

    public static class Address {
        public long id;
        public long uid;
        public String phone;
        public String consignee;
        public String province;
        public String city;
        public String address;
        /** 1 = the user's default address (the app's spelling) */
        public int defalut;
        public long createTime;
    }

    public static class Order {
        public String orderId;
        public long uid;
        public int rid;
        public String price;
        public long addressId;
        public boolean paid;
    }

    /** the delivery of a paid course's material to its buyer (data/shipments.json) */
    public static class Shipment {
        public long uid;
        public int rid;
        /** express company key, as in express/query/{corp}/{no} */
        public String corp;
        public String no;
        /** 0 not shipped, 1 shipped (the two LogisticsAdapter shows) */
        public int status;
    }

    public static class Course {
        public int rid;
        public String netClassId;
        public String title;
        public String shortTitle;
        public String teacher;
        public String teacherDesc;
        public String subject;
        public String typeName;
        public int category = 1;
        public boolean live = true;
        public double price;
        public int limitUserCount;
        public int buyNum;
        public String startDate;
        public String endDate;
        public String timeLength;
        public String image;
        public String description;
        public List<Lesson> lessons = new ArrayList<>();
        public List<String> keywords = new ArrayList<>();
    }

    public static class Room {
        public int roomid;
        public String roomcode;
        public int maxnum = 4;
        public String examtype;
        public int point;
        public int topicnum = 5;
        /** seconds */
        public int examtime = 600;
        // runtime
        public transient List<Long> members = new ArrayList<>();
        public transient long countdownStart;
        public transient long startTime;
        public transient Practice paper;
        public transient Map<Long, Practice> sheets = new LinkedHashMap<>();
    }

    public static class Update {
        public boolean publish;
        public boolean forced;
        public String versionName;
        public int versionCode;
        public String info;
        public String url;
        /** 1: the app asks the user for a rating (new API, c/v1/version) */
        public int commentStatus = 1;
    }

    public static class Advert {
        public int advertid;
        public String advertname;
        public int code;
        public String imagepath;
        public String detailpath;
        public String info;
    }

    public static class Activity {
        public int id;
        public String title;
        /** the client's phase: 1 and 3 = the league goes on in its web page */
        public int status;
        public String auditionTime;
        /** 0 auditions running, -1 not started, -2 ended */
        public int auditionStatus;
        public String url;
        public int questions = 5;
        public int passRight = 3;
    }

    public static class Seed {
        public List<User> users = new ArrayList<>();
        public List<Area> areas = new ArrayList<>();
        public List<Point> points = new ArrayList<>();
        public List<Question> questions = new ArrayList<>();
        public List<PastPaper> pastPapers = new ArrayList<>();
        public List<MessageItem> messages = new ArrayList<>();
        public List<AppItem> apps = new ArrayList<>();
        public List<Course> courses = new ArrayList<>();
        public List<Room> rooms = new ArrayList<>();
        public List<Advert> adverts = new ArrayList<>();
        public List<Activity> activities = new ArrayList<>();
        public List<Shipment> shipments = new ArrayList<>();
        public Update update = new Update();
    }

    // ---------------------------------------------------------------- runtime records

    /** One paper handed to one user and, once handed in, its graded answers. */
    public static class Practice {
        public long id;
        public long userId;
        /** daily, forecast, knowledge, collection, incorrect, athletic, real, audition, est (FROM gives the ids) */
        public String kind;
        public int from;
        public String title;
        public int pointId;
        public int pastPaperId;
        public int roomId;
        /** athletic: the room round (the room paper id) the practice belongs to */
        public long group;
        public String uuid;
        public List<Integer> qids = new ArrayList<>();
        /** qid -> answer letters ("" = not answered) */
        public Map<Integer, String> answers = new LinkedHashMap<>();
        /** qid -> seconds */
        public Map<Integer, Integer> times = new LinkedHashMap<>();
        public long created = System.currentTimeMillis();
        public long start;
        public long end;
        public int timeUsed;
        public boolean done;

        public int rightCount(State s) {
            int n = 0;
            for (int q : qids)
                if (s.isRight(q, answers.get(q)))
                    n++;
            return n;
        }

        public int answeredCount() {
            int n = 0;
            for (int q : qids)
                if (answers.get(q) != null && !answers.get(q).isEmpty())
                    n++;
            return n;
        }

        public int totalTime() {
            int t = 0;
            for (int v : times.values())
                t += v;
            if (t == 0 && end > start)
                t = (int) ((end - start) / 1000);
            return Math.max(t, timeUsed);
        }
    }

    public static final Map<String, Integer> FROM = new HashMap<>();
    public static final Map<String, String> TITLE = new HashMap<>();
    static {
        String[][] kinds = {
                {"athletic", "0", "竞技练习"}, {"daily", "1", "每日特训"}, {"forecast", "2", "智能预测"},
                {"knowledge", "3", "专项练习"}, {"collection", "4", "收藏练习"}, {"incorrect", "5", "错题练习"},
                {"real", "6", "真题演练"}, {"audition", "7", "砖超联赛"}, {"est", "8", "精准估分"}};
        for (String[] k : kinds) {
            FROM.put(k[0], Integer.valueOf(k[1]));
            TITLE.put(k[0], k[2]);
        }
    }

    // ---------------------------------------------------------------- state

    public final Seed seed;
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Integer, Question> questions = new LinkedHashMap<>();
    public final Map<Integer, Point> points = new LinkedHashMap<>();
    public final Map<Integer, PastPaper> pastPapers = new LinkedHashMap<>();
    public final Map<Integer, Course> courses = new LinkedHashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** sms codes sent, by phone: a test reads them here */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** session key -> user id */
    public final Map<String, Long> sessions = new ConcurrentHashMap<>();
    public final Map<Long, Practice> practices = new LinkedHashMap<>();
    /** user id -> collected question ids */
    public final Map<Long, Set<Integer>> collections = new HashMap<>();
    /** user id -> question ids taken off the error list */
    public final Map<Long, Set<Integer>> errorRemoved = new HashMap<>();
    /** user id -> read message ids */
    public final Map<Long, Set<Integer>> readMessages = new HashMap<>();
    /** error reports sent by users */
    public final List<Map<String, Object>> corrections = new ArrayList<>();
    /** feedback texts sent by users (route Feedback): userid, username, content, time */
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    /** password-reset mails "sent": name -> email */
    public final Map<String, String> resetMails = new LinkedHashMap<>();
    /** user id -> league nick */
    public final Map<Long, String> leagueNicks = new HashMap<>();
    /** user id -> hidden (dissed) course NetClassIds */
    public final Map<Long, Set<String>> hiddenCourses = new HashMap<>();
    /** user id -> searched course words */
    public final Map<Long, List<String>> searchWords = new HashMap<>();
    /** user id -> delivery addresses (new JSON API, V1Courses) */
    public final Map<Long, List<Address>> addresses = new HashMap<>();
    public long nextAddressId = 1;
    /** course orders placed (V1Courses); the payment channel is a stand-in, so none gets paid */
    public final List<Order> orders = new ArrayList<>();
    public Update update;
    private long nextUserId = 20001;
    private long nextPracticeId = 7000001;
    private int nextSms = 0;
    private final java.util.Random random = new java.util.Random(20160301);

    public State() {
        seed = loadSeed();
        for (User u : seed.users) {
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
            if (u.createTime == null)
                u.createTime = "2016-01-01 08:00:00";
        }
        for (Point p : seed.points)
            points.put(p.id, p);
        for (Question q : seed.questions)
            questions.put(q.id, q);
        for (PastPaper p : seed.pastPapers)
            pastPapers.put(p.id, p);
        for (Course c : seed.courses)
            courses.put(c.rid, c);
        for (Room r : seed.rooms) {
            r.members = new ArrayList<>();
            r.sheets = new LinkedHashMap<>();
            rooms.put(r.roomid, r);
        }
        update = seed.update == null ? new Update() : seed.update;
    }

    // ---------------------------------------------------------------- seed loading

    private static final String[] FILES = {"users", "areas", "points", "questions", "pastpapers",
            "messages", "apps", "courses", "rooms", "adverts", "activities", "shipments", "update"};

    static Seed loadSeed() {
        Gson gson = new Gson();
        if (readData("users.json") == null)
            throw new IllegalStateException("server data not found: neither /server-data/ on the class path nor"
                    + " stubs/server/data above " + System.getProperty("user.dir") + " (set -Dstubserver.data=DIR)");
        JsonObject all = new JsonObject();
        for (String f : FILES) {
            JsonElement e = readJson(f + ".json");
            if (e != null)
                all.add(f.equals("pastpapers") ? "pastPapers" : f, e);
        }
        return gson.fromJson(all, Seed.class);
    }

    /** Reads /server-data/name from the class path, else from stubs/server/data on disk. */
    static JsonElement readJson(String name) {
        String text = readData(name);
        return text == null ? null : JsonParser.parseString(text);
    }

    static String readData(String name) {
        try {
            InputStream in = State.class.getResourceAsStream("/server-data/" + name);
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    StringBuilder sb = new StringBuilder();
                    char[] buf = new char[8192];
                    int n;
                    while ((n = r.read(buf)) > 0)
                        sb.append(buf, 0, n);
                    return sb.toString();
                }
            }
            File dir = dataDir();
            if (dir != null && new File(dir, name).isFile())
                return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("cannot read server data " + name, e);
        }
        return null;
    }

    /** the data folder when run alone: -Dstubserver.data, or stubs/server/data above the working dir */
    static File dataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null)
            return new File(prop);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/server/data").isDirectory())
                return new File(d, "stubs/server/data");
            if (new File(d, "data/users.json").isFile())
                return new File(d, "data");
        }
        return null;
    }

    // ---------------------------------------------------------------- users and sessions

    public User userForSession(String userId, String key) {
        if (key == null || key.isEmpty())
            return null;
        Long id = sessions.get(key);
        if (id == null)
            return null;
        if (userId != null && !userId.isEmpty() && !userId.equals(String.valueOf(id)))
            return null;
        return users.get(id);
    }

    public String newSession(User u) {
        String key = Long.toHexString(u.id) + Long.toHexString(System.nanoTime())
                + Integer.toHexString(random.nextInt() & 0xffff);
        sessions.put(key, u.id);
        return key;
    }

    /** by name, phone or email */
    public User findUser(String login) {
        if (login == null)
            return null;
        for (User u : users.values()) {
            if (login.equals(u.name) || login.equals(u.phone) || login.equalsIgnoreCase(String.valueOf(u.email)))
                return u;
        }
        return null;
    }

    public User addUser(String name, String phone, String email, String password, int area) {
        User u = new User();
        u.id = nextUserId++;
        u.name = name;
        u.nick = name;
        u.phone = phone;
        u.email = email;
        u.password = password;
        u.area = area;
        u.createTime = now();
        users.put(u.id, u);
        return u;
    }

    public String newSmsCode(String phone) {
        String code = String.format("%06d", (Math.abs(phone.hashCode()) + 137 * ++nextSms) % 1000000);
        smsCodes.put(phone, code);
        return code;
    }

    public Area area(int id) {
        for (Area a : seed.areas)
            if (a.id == id)
                return a;
        return null;
    }

    public String areaName(int id) {
        Area a = area(id);
        return a == null ? "全国" : a.name;
    }

    // ---------------------------------------------------------------- points and questions

    public List<Point> topPoints() {
        List<Point> l = new ArrayList<>();
        for (Point p : points.values())
            if (p.parent == 0)
                l.add(p);
        return l;
    }

    public List<Point> children(int id) {
        List<Point> l = new ArrayList<>();
        for (Point p : points.values())
            if (p.parent == id)
                l.add(p);
        return l;
    }

    public int level(Point p) {
        int l = 1;
        while (p != null && p.parent != 0) {
            p = points.get(p.parent);
            l++;
        }
        return l;
    }

    /** the point and everything below it */
    public boolean under(int pointId, int ancestor) {
        for (Point p = points.get(pointId); p != null; p = points.get(p.parent)) {
            if (p.id == ancestor)
                return true;
            if (p.parent == 0)
                break;
        }
        return false;
    }

    public Point top(int pointId) {
        Point p = points.get(pointId);
        while (p != null && p.parent != 0 && points.containsKey(p.parent))
            p = points.get(p.parent);
        return p;
    }

    public List<Question> questionsUnder(int pointId) {
        List<Question> l = new ArrayList<>();
        for (Question q : questions.values())
            if (pointId == 0 || under(q.point, pointId))
                l.add(q);
        return l;
    }

    /** "A,C" / ["A","C"] / "[A, C]" / "1,3" / "AC" -> "AC" */
    public static String normAnswer(Object raw) {
        if (raw == null)
            return "";
        StringBuilder sb = new StringBuilder();
        String s = raw.toString().toUpperCase();
        for (char c : s.toCharArray()) {
            if (c >= 'A' && c <= 'Z' && sb.indexOf(String.valueOf(c)) < 0)
                sb.append(c);
            else if (c >= '1' && c <= '9' && sb.indexOf(String.valueOf((char) ('A' + c - '1'))) < 0)
                sb.append((char) ('A' + c - '1'));
        }
        char[] cs = sb.toString().toCharArray();
        java.util.Arrays.sort(cs);
        return new String(cs);
    }

    public boolean isRight(int qid, String answer) {
        Question q = questions.get(qid);
        return q != null && answer != null && !answer.isEmpty() && normAnswer(q.answer).equals(normAnswer(answer));
    }

    // ---------------------------------------------------------------- practices

    public Practice newPractice(User u, String kind, List<Integer> qids, int pointId) {
        Practice p = new Practice();
        p.id = nextPracticeId++;
        p.userId = u == null ? 0 : u.id;
        p.kind = kind;
        p.from = FROM.containsKey(kind) ? FROM.get(kind) : 1;
        p.title = TITLE.containsKey(kind) ? TITLE.get(kind) : kind;
        p.pointId = pointId;
        p.qids.addAll(qids);
        p.uuid = Long.toHexString(p.id * 2654435761L);
        p.start = System.currentTimeMillis();
        practices.put(p.id, p);
        return p;
    }

    /** up to num questions under the point, those the user has done least (then by id) first */
    public List<Integer> pick(User u, List<Question> pool, int num) {
        final Map<Integer, Integer> seen = new HashMap<>();
        for (Practice p : donePractices(u))
            for (int q : p.qids)
                if (p.answers.containsKey(q))
                    seen.merge(q, 1, Integer::sum);
        List<Question> l = new ArrayList<>(pool);
        Collections.sort(l, (a, b) -> {
            int c = Integer.compare(seen.getOrDefault(a.id, 0), seen.getOrDefault(b.id, 0));
            return c != 0 ? c : Integer.compare(a.id, b.id);
        });
        List<Integer> ids = new ArrayList<>();
        for (Question q : l) {
            if (ids.size() >= num)
                break;
            ids.add(q.id);
        }
        return ids;
    }

    /** Records the answers of a practice and closes it. answers: qid -> raw answer, times: qid -> s */
    public void handIn(Practice p, Map<Integer, String> answers, Map<Integer, Integer> times, long start, long end) {
        for (Map.Entry<Integer, String> e : answers.entrySet()) {
            if (!p.qids.contains(e.getKey()))
                p.qids.add(e.getKey());
            p.answers.put(e.getKey(), normAnswer(e.getValue()));
        }
        if (times != null)
            p.times.putAll(times);
        if (start > 0)
            p.start = start;
        if (end > 0)
            p.end = end;
        else
            p.end = System.currentTimeMillis();
        p.done = true;
    }

    public List<Practice> donePractices(User u) {
        List<Practice> l = new ArrayList<>();
        if (u == null)
            return l;
        for (Practice p : practices.values())
            if (p.userId == u.id && p.done)
                l.add(p);
        return l;
    }

    public Practice practice(User u, long id) {
        Practice p = practices.get(id);
        if (p == null || (u != null && p.userId != u.id && p.userId != 0))
            return null;
        return p;
    }

    // ---------------------------------------------------------------- statistics from the records

    /** One user's record on one question: attempts, right attempts, time, last answer. */
    public static class QStat {
        public int attempts, rights, time;
        public String last = "";
        public boolean lastRight;
        public long lastAt;
    }

    public Map<Integer, QStat> qstats(User u) {
        Map<Integer, QStat> m = new LinkedHashMap<>();
        for (Practice p : donePractices(u)) {
            for (int q : p.qids) {
                String a = p.answers.get(q);
                if (a == null || a.isEmpty())
                    continue;
                QStat s = m.computeIfAbsent(q, k -> new QStat());
                s.attempts++;
                boolean right = isRight(q, a);
                if (right)
                    s.rights++;
                s.time += p.times.getOrDefault(q, 0);
                if (p.end >= s.lastAt) {
                    s.lastAt = p.end;
                    s.last = a;
                    s.lastRight = right;
                }
            }
        }
        return m;
    }

    /** Aggregate over the questions under one point (0 = all). */
    public static class PStat {
        public int total, done, attempts, rights, time;

        public double accuracy() {
            return attempts == 0 ? 0 : (double) rights / attempts;
        }

        public double coverage() {
            return total == 0 ? 0 : (double) done / total;
        }

        /** 0..100: accuracy, weighted by how much of the point was covered */
        public int mastery() {
            return attempts == 0 ? 0 : (int) Math.round(100 * accuracy() * (0.5 + 0.5 * coverage()));
        }

        public int avgTime() {
            return attempts == 0 ? 0 : time / attempts;
        }
    }

    public PStat pstat(Map<Integer, QStat> qs, int pointId) {
        PStat s = new PStat();
        for (Question q : questionsUnder(pointId)) {
            s.total++;
            QStat x = qs.get(q.id);
            if (x != null) {
                s.done++;
                s.attempts += x.attempts;
                s.rights += x.rights;
                s.time += x.time;
            }
        }
        return s;
    }

    /** Predicted exam score 0..100: accuracy over all attempts, weighted by coverage. */
    public int forecast(User u) {
        PStat s = pstat(qstats(u), 0);
        return (int) Math.round(100 * s.accuracy() * (0.6 + 0.4 * s.coverage()));
    }

    /** share (0..100) of the other users whose forecast is below this user's */
    public int defeatPercent(User u) {
        int mine = forecast(u), below = 0, others = 0;
        for (User o : users.values()) {
            if (o.id == u.id)
                continue;
            others++;
            if (forecast(o) < mine)
                below++;
        }
        return others == 0 ? 100 : below * 100 / others;
    }

    /** ids of the user's current error list: last answer wrong and not removed */
    public List<Integer> errorList(User u) {
        List<Integer> l = new ArrayList<>();
        Set<Integer> removed = errorRemoved.getOrDefault(u.id, Collections.<Integer>emptySet());
        for (Map.Entry<Integer, QStat> e : qstats(u).entrySet())
            if (!e.getValue().lastRight && !removed.contains(e.getKey()))
                l.add(e.getKey());
        return l;
    }

    public Set<Integer> collected(User u) {
        return collections.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
    }

    // ---------------------------------------------------------------- helpers

    public static String now() {
        return date(System.currentTimeMillis());
    }

    public static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    public static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

}
