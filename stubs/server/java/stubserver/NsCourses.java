package stubserver;

import cn.solnevik.decrypt.aes.DES3;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The /nsapi course, video and logistics routes (PROTOCOL.md section 7): course lists filtered
 * and paged from the seed courses, "mine" from the courses the user owns, join data only for
 * owned or free courses; the course detail page and the files of recorded lessons.
 */
class NsCourses extends Api {
    static final int PAGE = 10;
    static final int ALL = 1000;

    NsCourses(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        lists();
        detail();
        // the course detail page BuyDetailsActivity shows (rid = course id or class id)
        route("h5/detail_zhuanti_contents.php", r -> {
            State.Course c = byRid(r.str("rid", ""));
            StringBuilder b = new StringBuilder("<p>" + NsFiles.esc(c.teacherDesc) + "</p><p>"
                    + NsFiles.esc(c.description) + "</p><ol>");
            for (State.Lesson l : c.lessons)
                b.append("<li>").append(NsFiles.esc(l.title)).append(" ").append(NsFiles.esc(l.begin)).append("</li>");
            return NsFiles.page(c.title, b.append("</ol>").toString());
        });
        // the file of a recorded lesson (by its join code), which the VOD downloader copies
        route("vod/file", r -> {
            String code = r.rest.length > 0 ? r.rest[0] : "";
            for (State.Course c : state.courses.values())
                for (State.Lesson l : c.lessons)
                    if ("record".equals(l.style) && l.joinCode.equals(code))
                        return new StubServer.Raw(200, "video/mp4", vodBytes(l));
            return NsFiles.notFound();
        });
    }

    /** 64 KiB standing for the lesson's video: its title repeated. */
    static byte[] vodBytes(State.Lesson l) {
        // The body sent as video/mp4 is just the lesson id and title, repeated as plain text to
        // fill 64 KiB. Real MP4 data is built from ISO base media boxes, so a player that parses
        // MP4 cannot decode these bytes.
        byte[] title = (l.id + " " + l.title + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[64 * 1024];
        for (int i = 0; i < b.length; i++)
            b[i] = title[i % title.length];
        return b;
    }

    private boolean owns(State.User u, State.Course c) {
        return u != null && u.courses.contains(c.rid);
    }

    private State.Course byClassId(String netClassId) {
        for (State.Course c : state.courses.values())
            if (c.netClassId.equals(netClassId) || String.valueOf(c.rid).equals(netClassId))
                return c;
        throw new Req.Fail(-3, "没有这门课程");
    }

    private State.Course byRid(String rid) {
        try {
            State.Course c = state.courses.get(Integer.parseInt(rid.trim()));
            if (c != null)
                return c;
        } catch (NumberFormatException e) {
            // fall through
        }
        return byClassId(rid);
    }

    private static long seconds(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static String price(double p) {
        return p == Math.floor(p) ? String.valueOf((long) p) : String.valueOf(p);
    }

    private Map<String, Object> liveItem(Req r, State.User u, State.Course c) {
        boolean full = c.limitUserCount > 0 && c.buyNum >= c.limitUserCount;
        return obj("rid", String.valueOf(c.rid), "NetClassId", c.netClassId, "title", c.title,
                "TeacherDesc", c.teacherDesc, "ActualPrice", price(c.price), "CourseLength", c.timeLength,
                "TimeLength", c.timeLength, "scaleimg", abs(r, c.image), "buyNum", String.valueOf(c.buyNum),
                "limitUserCount", c.limitUserCount > 0 ? String.valueOf(c.limitUserCount) : "", "iszhibo", c.live ? 1 : 0,
                "isBuy", owns(u, c) ? 1 : 0, "isRushClass", 0, "isRushOut", 0, "isSaleOut", full ? 1 : 0,
                "saleStart", seconds(c.startDate) - 30L * 86400, "saleEnd", seconds(c.endDate),
                "activeStart", seconds(c.startDate), "startDate", c.startDate, "endDate", c.endDate,
                "Status", c.live ? 1 : 2, "count", String.valueOf(c.buyNum));
    }

    private String orderId(State.User u, State.Course c) {
        return "NS" + u.id + "-" + c.rid;
    }

    private Map<String, Object> mineItem(Req r, State.User u, State.Course c) {
        boolean expired = seconds(c.endDate) + 86400 < System.currentTimeMillis() / 1000;
        return obj("rid", String.valueOf(c.rid), "NetClassId", c.netClassId, "title", c.title,
                "Status", expired ? 2 : 1, "iszhibo", c.live ? 1 : 0, "isStudyExpired", expired ? 1 : 0,
                "orderId", orderId(u, c), "startDate", c.startDate, "endDate", c.endDate,
                "TimeLength", c.timeLength, "scaleimg", abs(r, c.image));
    }

    private boolean matches(State.Course c, String keyword) {
        String k = keyword.trim().toLowerCase();
        if (k.isEmpty())
            return true;
        if (c.title.toLowerCase().contains(k) || String.valueOf(c.teacher).toLowerCase().contains(k))
            return true;
        for (String w : c.keywords)
            if (w.toLowerCase().contains(k))
                return true;
        return false;
    }

    private Map<String, Object> livePage(Req r, List<State.Course> hits) {
        int page = Math.max(1, r.integer("page", 1));
        List<Object> l = new ArrayList<>();
        for (State.Course c : page(hits, (page - 1) * PAGE + 1, PAGE))
            l.add(liveItem(r, r.user, c));
        return obj("next", hits.size() > page * PAGE ? 1 : 0, "result", l);
    }

    private List<State.Course> mine(State.User u, String keyword, int order) {
        Set<String> hidden = state.hiddenCourses.getOrDefault(u.id, Collections.<String>emptySet());
        List<State.Course> l = new ArrayList<>();
        for (int rid : u.courses) {
            State.Course c = state.courses.get(rid);
            if (c != null && !hidden.contains(c.netClassId) && matches(c, keyword))
                l.add(c);
        }
        if (order == 1)
            Collections.reverse(l);
        return l;
    }

    private List<Object> mineItems(Req r, State.User u, List<State.Course> l) {
        List<Object> items = new ArrayList<>();
        for (State.Course c : l)
            items.add(mineItem(r, u, c));
        return items;
    }

    private void lists() {
        // ids as CourseLiveFragment sends them: category 1 civil service, 8 public institutions,
        // 1001 other; date 1 not started, 2 started, 3 ended (review); price 1 free, 2 1-9, 3 10-99,
        // 4 100-999, 5 1000 and more; order 1 price up, 2 price down, 3 newest first; 1000 = all
        route("GetCourseLiveSP", r -> {
            int cat = r.integer("categoryid", ALL), price = r.integer("priceid", ALL);
            int date = r.integer("dateid", ALL), order = r.integer("orderid", ALL);
            long now = System.currentTimeMillis() / 1000;
            double[][] prices = {{0, 0}, {1, 9.99}, {10, 99.99}, {100, 999.99}, {1000, Double.MAX_VALUE}};
            List<State.Course> hits = new ArrayList<>();
            for (State.Course c : state.courses.values()) {
                if (cat != ALL && cat != 0 && c.category != cat)
                    continue;
                if (price >= 1 && price <= 5 && (c.price < prices[price - 1][0] || c.price > prices[price - 1][1]))
                    continue;
                long start = seconds(c.startDate), end = seconds(c.endDate) + 86400;
                if (date == 1 && start <= now || date == 2 && (start > now || end < now) || date == 3 && end >= now)
                    continue;
                hits.add(c);
            }
            if (order == 1)
                hits.sort((a, b) -> Double.compare(a.price, b.price));
            else if (order == 2)
                hits.sort((a, b) -> Double.compare(b.price, a.price));
            else if (order == 3)
                hits.sort((a, b) -> b.startDate.compareTo(a.startDate));
            return livePage(r, hits);
        });
        route("GetCourseLive", r -> livePage(r, new ArrayList<>(state.courses.values())));
        route("GetCourseLiveSearch", r -> {
            String k = r.str("keyword", "");
            if (r.user != null && !k.trim().isEmpty()) {
                List<String> words = state.searchWords.computeIfAbsent(r.user.id, x -> new ArrayList<>());
                words.remove(k.trim());
                words.add(0, k.trim());
            }
            List<State.Course> hits = new ArrayList<>();
            for (State.Course c : state.courses.values())
                if (matches(c, k))
                    hits.add(c);
            return livePage(r, hits);
        });
        route("GetCourseMineLession", r -> {
            State.User u = r.requireUser();
            return obj("result", mineItems(r, u, mine(u, "", r.integer("order", 0))));
        });
        route("GetCourseMineSearch", r -> {
            State.User u = r.requireUser();
            return obj("result", mineItems(r, u, mine(u, r.str("keyword", ""), 0)));
        });
        route("GetCourseMine", r -> {
            State.User u = r.requireUser();
            return obj("result", mineItems(r, u, mine(u, "", 0)));
        });
        route("courseDiss", r -> {
            State.User u = r.requireUser();
            State.Course c = byClassId(r.str("netclassid"));
            if (!owns(u, c))
                throw new Req.Fail(-3, "你没有这门课程");
            state.hiddenCourses.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(c.netClassId);
            return null;
        });
    }

    private void detail() {
        route("BuyDetailGetData", r -> {
            State.Course c = byClassId(r.str("netclassid"));
            // room data only for free or owned courses
            boolean open = c.price == 0 || owns(r.user, c);
            boolean onNow = false;
            List<Object> live = new ArrayList<>(), record = new ArrayList<>();
            int n = 0;
            for (State.Lesson l : c.lessons) {
                n++;
                String code = open ? l.joinCode : "", pwd = open ? l.joinPassword : "";
                if ("live".equals(l.style)) {
                    onNow |= l.status == 1;
                    live.add(obj("id", String.valueOf(l.id), "NetClassId", c.netClassId, "Title", l.title,
                            "Status", String.valueOf(l.status), "BeginTime", l.begin, "EndTime", l.end,
                            "domainName", l.domain, "JoinCode", code, "JoinPassword", pwd, "roomNo", l.joinCode,
                            "webUrl", abs(r, l.webUrl), "courseNum", n));
                } else {
                    record.add(obj("NetClassId", c.netClassId, "Title", l.title, "timeLength", c.timeLength,
                            "domainName", l.domain, "JoinCode", code, "JoinPassword", pwd,
                            "webUrl", abs(r, l.webUrl), "courseNum", n));
                }
            }
            Map<String, Object> detail = obj("rid", String.valueOf(c.rid), "NetClassId", c.netClassId,
                    "ClassNo", c.netClassId, "title", c.title, "TeacherDesc", c.teacherDesc, "SubjectName", c.subject,
                    "TypeName", c.typeName, "TimeLength", c.timeLength, "ActualPrice", price(c.price),
                    "limitUserCount", String.valueOf(c.limitUserCount), "startDate", c.startDate,
                    "endDate", c.endDate, "Status", onNow ? 1 : 0, "scaleimg", abs(r, c.image),
                    "descriptions", c.description, "descriptionsType", "text",
                    "liveContent", c.description);
            return obj("CourseDetail", detail, "LiveCourse", live, "RecordCourse", record);
        });
        route("DirectVideoGetData", r -> {
            State.User u = r.requireUser();
            State.Course c = byRid(r.str("rid"));
            if (c.price > 0 && !owns(u, c))
                throw new Req.Fail(-3, "请先购买课程");
            if (c.lessons.isEmpty())
                throw new Req.Fail(-3, "课程还没有课节");
            State.Lesson now = c.lessons.get(0);
            for (State.Lesson l : c.lessons)
                if (l.status == 1) {
                    now = l;
                    break;
                }
            return obj("domainName", now.domain, "JoinCode", now.joinCode, "JoinPassword", now.joinPassword,
                    "nickName", u.nick == null ? u.name : u.nick, "videourl", abs(r, now.webUrl));
        });
        route("courseDetail", r -> {
            State.Course c = byRid(r.str("rid"));
            // 1 plain sale, 3 limited places left, 4 sold out (the states BuyDetailsActivity shows)
            int limitStatus = c.limitUserCount > 0 ? (c.buyNum >= c.limitUserCount ? 4 : 3) : 1;
            Map<String, Object> info = obj("rid", String.valueOf(c.rid), "title", c.title,
                    "ActualPrice", (int) Math.round(c.price), "isBuy", owns(r.user, c) ? 1 : 0,
                    "limitStatus", limitStatus, "limitTimes", 0, "limitUserCount", String.valueOf(c.limitUserCount),
                    "total", String.valueOf(c.buyNum), "startTime", c.startDate, "TimeLength", c.timeLength);
            List<Object> teachers = new ArrayList<>();
            teachers.add(obj("photo_url", base(r) + StubServer.PREFIX + "img/teacher/" + c.rid + ".png",
                    "TeacherName", c.teacher));
            return obj("teacher_informatioin", info, "teacher_image", teachers);
        });
        route("addFreeLesson", r -> {
            State.User u = r.requireUser();
            State.Course c = byClassId(r.str("netclassid"));
            if (c.price > 0)
                throw new Req.Fail(-2, "这门课程不是免费课程");
            if (c.limitUserCount > 0 && c.buyNum >= c.limitUserCount && !owns(u, c))
                throw new Req.Fail(-9, "名额已满");
            if (!owns(u, c)) {
                u.courses.add(c.rid);
                c.buyNum++;
            }
            Set<String> hidden = state.hiddenCourses.get(u.id);
            if (hidden != null)
                hidden.remove(c.netClassId);
            return null;
        });
        route("GetLogistics", r -> {
            State.User u = r.requireUser();
            List<Object> l = new ArrayList<>();
            for (int rid : u.courses) {
                State.Course c = state.courses.get(rid);
                if (c == null || c.price == 0)
                    continue;
                // a paid course whose material has no shipment yet is not shipped and has no number
                State.Shipment s = new State.Shipment();
                for (State.Shipment x : state.seed.shipments)
                    if (x.uid == u.id && x.rid == c.rid)
                        s = x;
                l.add(obj("title", c.title + " 配套讲义", "status", s.status, "scaleimg", abs(r, c.image),
                        "expressCorp", s.corp == null ? "" : s.corp,
                        "expressNo", s.no == null ? "" : DES3.encryptMode(s.no.getBytes(StandardCharsets.UTF_8))));
            }
            return l;
        });
        // the course purchase page BuyActivity shows: p = DES3 of "username=..&rid=<class id>&userid=.."
        route("h5/relay.php", r -> {
            byte[] plain = DES3.decryptMode(DES3.hexStr2Bytes(r.str("p", "")));
            if (plain == null)
                throw new Req.Fail(-2, "参数错误");
            Map<String, String> q = new java.util.HashMap<>();
            for (String kv : new String(plain, StandardCharsets.UTF_8).split("&"))
                q.put(kv.substring(0, Math.max(0, kv.indexOf('='))), kv.substring(kv.indexOf('=') + 1));
            State.Course c = byRid(q.getOrDefault("rid", ""));
            State.User u = state.findUser(q.get("username"));
            return NsFiles.page(c.title, "<p>" + NsFiles.esc(c.teacherDesc) + "</p><p>" + NsFiles.esc(c.description)
                    + "</p><p id=\"price\">￥" + price(c.price) + "</p><p id=\"state\">" + (owns(u, c) ? "已购买" : "未购买") + "</p>");
        });
    }
}
