package stubserver;

import cn.solnevik.decrypt.aes.AES;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Static files and server pages under /nsapi: images (drawn on request, a plain coloured tile
 * per name), question zip packages built from the state (PROTOCOL.md section 9), the APK file,
 * and the HTML pages the WebViews open (message detail, study advice, app list, lottery, question,
 * course, lesson, advert, activity, express query).
 */
class NsFiles extends Api {

    NsFiles(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        route("style", r -> image(String.join("/", r.rest)));
        route("img", r -> image(String.join("/", r.rest)));
        route("zip", r -> {
            String name = r.rest.length > 0 ? r.rest[0] : "";
            int serial;
            try {
                serial = Integer.parseInt(name.replace(".zip", ""));
            } catch (NumberFormatException e) {
                return notFound();
            }
            if (!state.points.containsKey(serial))
                return notFound();
            return new StubServer.Raw(200, "application/zip", questionZip(state, serial));
        });
        route("files", r -> {
            String name = r.rest.length > 0 ? r.rest[r.rest.length - 1] : "";
            if (!name.endsWith(".apk"))
                return notFound();
            return new StubServer.Raw(200, "application/vnd.android.package-archive", apk(name));
        });
        pages();
    }

    static StubServer.Raw notFound() {
        return new StubServer.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- images, zips, apk

    static StubServer.Raw image(String name) throws IOException {
        if (!name.matches("[\\w./-]+\\.(png|jpg|jpeg|gif)"))
            return notFound();
        // A name ending in .gif is drawn and served as a PNG with type image/png, not as GIF data.
        // A .jpeg name is treated like .jpg.
        String type = name.endsWith(".png") || name.endsWith(".gif") ? "png" : "jpg";
        return new StubServer.Raw(200, "image/" + (type.equals("png") ? "png" : "jpeg"), draw(name, type));
    }

    /** a small tile coloured by the name, with the file's first letter when fonts are at hand */
    static byte[] draw(String name, String type) throws IOException {
        int size = name.contains("img_4") ? 40 : 96;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = name.hashCode();
        g.setColor(new Color(0x60 + (h & 0x7f), 0x60 + ((h >> 8) & 0x7f), 0x60 + ((h >> 16) & 0x7f)));
        g.fillRect(0, 0, size, size);
        g.setColor(Color.WHITE);
        g.drawRect(2, 2, size - 5, size - 5);
        String base = name.substring(name.lastIndexOf('/') + 1);
        try {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size / 2));
            g.drawString(base.substring(0, 1).toUpperCase(), size / 3, size * 2 / 3);
        } catch (Throwable noFonts) {
            // a plain tile then
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, type, out);
        return out.toByteArray();
    }

    private static final Pattern IMG = Pattern.compile("\\[(?i)img.*?\\](.)(\\w+\\.\\w{3})\\[/(?i)img\\]");

    /** questions.json (qid + AES text) of the questions under the point, and their images */
    static byte[] questionZip(State state, int pointId) throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        Set<String> images = new LinkedHashSet<>();
        for (State.Question q : state.questionsUnder(pointId)) {
            list.add(obj("qid", q.id, "json", analyze(state, q.id, true, false, null)));
            for (String text : new String[]{q.stem, q.material, q.analysis}) {
                if (text == null)
                    continue;
                Matcher m = IMG.matcher(text);
                while (m.find())
                    images.add(m.group(1) + "/" + m.group(1) + m.group(2));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry e = new ZipEntry("questions.json");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(StubServer.GSON.toJson(list).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (String img : images) {
                e = new ZipEntry(img);
                e.setTime(0);
                zip.putNextEntry(e);
                zip.write(draw(img, img.endsWith(".png") ? "png" : "jpg"));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** a stand-in APK: a zip holding a note with the version */
    static byte[] apk(String name) throws IOException {
        // The archive holds only a text note, with no AndroidManifest.xml, compiled code or
        // signature. Android's package installer would refuse it, even though it is served with
        // the APK media type.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry e = new ZipEntry("README.txt");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(("Stand-in package " + name + " from the stub server.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- pages

    static String esc(String s) {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static StubServer.Raw activityPage(State.Activity a) {
        return page(a.title, "<p>海选时间：" + esc(a.auditionTime) + "</p><p>每场 " + a.questions
                + " 题，答对 " + a.passRight + " 题即可晋级。</p>");
    }

    static StubServer.Raw page(String title, String body) {
        return StubServer.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
    }

    private int restInt(Req r) {
        try {
            return r.rest.length > 0 ? Integer.parseInt(r.rest[0]) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** the lottery pages name the user by header token = AES.enc(userid) */
    private State.User tokenUser(Req r) {
        if (r.user != null)
            return r.user;
        String token = r.header("token", "");
        String id = token.isEmpty() ? null : AES.dec(token);
        if (id == null)
            return null;
        try {
            return state.users.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A course's detail link as MessageDetailActivity knows it: it opens the course's buy page. */
    static final String COURSE_LINK = "http://vod.example/h5/detail.php?rid=";

    private void pages() {
        route("page/message", r -> {
            int id = r.integer("msgid", -1);
            for (State.MessageItem m : state.seed.messages) {
                if (m.id != id)
                    continue;
                if (r.user != null)
                    state.readMessages.computeIfAbsent(r.user.id, k -> new LinkedHashSet<>()).add(m.id);
                String course = m.rid == 0 ? "" : "<p><a href=\"" + COURSE_LINK + m.rid + "\">查看课程</a></p>";
                return page(m.title, "<p><small>" + esc(m.createtime) + "</small></p><p>" + esc(m.content) + "</p>" + course);
            }
            return page("消息不存在", "<p>没有这条消息。</p>");
        });
        route("page/suggestion", r -> {
            State.User u = r.user;
            if (u == null)
                return page("学习建议", "<p>请先登录。</p>");
            Map<Integer, State.QStat> qs = state.qstats(u);
            StringBuilder b = new StringBuilder("<p>预测分数：" + state.forecast(u) + "</p><ul>");
            State.Point weakest = null;
            int low = 101;
            for (State.Point p : state.topPoints()) {
                State.PStat s = state.pstat(qs, p.id);
                if (s.total == 0)
                    continue;
                b.append("<li>").append(esc(p.name)).append("：已做 ").append(s.done).append('/').append(s.total)
                        .append(" 题，正确率 ").append(Math.round(100 * s.accuracy())).append("%，掌握度 ")
                        .append(s.mastery()).append("</li>");
                if (s.mastery() < low) {
                    low = s.mastery();
                    weakest = p;
                }
            }
            b.append("</ul>");
            if (weakest != null)
                b.append("<p>建议：优先练习「").append(esc(weakest.name)).append("」。</p>");
            return page("学习建议", b.toString());
        });
        route("page/apprecommend", r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (State.AppItem a : state.seed.apps)
                b.append("<li><img src=\"").append(esc(abs(r, a.icon))).append("\" width=\"48\"/> <a href=\"")
                        .append(esc(abs(r, a.url))).append("\">").append(esc(a.name)).append("</a><br/>")
                        .append(esc(a.desc)).append("</li>");
            return page("应用推荐", b.append("</ul>").toString());
        });
        StubServer.Route lotto = r -> {
            State.User u = tokenUser(r);
            if (u == null)
                return page("抽奖", "<p>请先登录。</p>");
            int passes = 0;
            for (State.Practice p : new NsAthletic(server).auditions(u))
                if (!state.seed.activities.isEmpty() && p.rightCount(state) >= state.seed.activities.get(0).passRight)
                    passes++;
            return page("抽奖", "<p>" + esc(u.nick) + "，你有 " + passes + " 次抽奖机会。</p>");
        };
        route("page/lotto", lotto);
        route("page/lottoinfo", lotto);
        route("page/question", r -> {
            State.Question q = state.questions.get(restInt(r));
            if (q == null)
                return notFound();
            StringBuilder b = new StringBuilder();
            if (q.material != null)
                b.append("<p>").append(esc(q.material)).append("</p>");
            b.append("<p>").append(esc(q.stem)).append("</p><ol type=\"A\">");
            for (String o : q.options)
                b.append("<li>").append(esc(o)).append("</li>");
            return page("第" + q.id + "题", b.append("</ol>").toString());
        });
        route("page/course", r -> {
            State.Course c = state.courses.get(restInt(r));
            if (c == null)
                return notFound();
            StringBuilder b = new StringBuilder("<p>" + esc(c.teacherDesc) + "</p><p>" + esc(c.description) + "</p><ol>");
            for (State.Lesson l : c.lessons)
                b.append("<li>").append(esc(l.title)).append(" ").append(esc(l.begin)).append("</li>");
            return page(c.title, b.append("</ol>").toString());
        });
        route("page/lesson", r -> {
            int id = restInt(r);
            for (State.Course c : state.courses.values())
                for (State.Lesson l : c.lessons)
                    if (l.id == id)
                        return page(l.title, "<p>" + esc(c.title) + "</p><p>" + esc(l.begin) + " - " + esc(l.end) + "</p>");
            return notFound();
        });
        route("page/advert", r -> {
            int id = restInt(r);
            for (State.Advert a : state.seed.adverts)
                if (a.advertid == id)
                    return page(a.advertname, "<p><img src=\"" + esc(abs(r, a.imagepath)) + "\"/></p>");
            return notFound();
        });
        route("page/activity", r -> {
            int id = restInt(r);
            for (State.Activity a : state.seed.activities)
                if (a.id == id)
                    return activityPage(a);
            return notFound();
        });
        // the league's description (SupperActivityDesc): the league is the first activity
        route("zc/phone/zcsm.html", r -> state.seed.activities.isEmpty() ? notFound() : activityPage(state.seed.activities.get(0)));
        route("express/query", r -> {
            if (r.rest.length < 2)
                return notFound();
            String no = r.rest[1];
            for (State.Shipment s : state.seed.shipments)
                if (no.equals(s.no))
                    return page("物流查询", "<p>快递公司：" + esc(s.corp) + "</p><p>运单号：" + esc(s.no)
                            + "</p><p>状态：" + (s.status == 1 ? "已发货" : "未发货") + "</p>");
            return page("物流查询", "<p>运单号：" + esc(no) + "</p><p>暂无物流记录</p>");
        });
    }
}
