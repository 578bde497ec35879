package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The /nsapi routes of the settings and home screens' feedback and question-stem search
 * (PROTOCOL.md section 10): Feedback records the text in State.feedback; StemSearch finds the
 * keyword in the stems of the question bank.
 */
class NsScreens extends Api {

    NsScreens(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        route("Feedback", r -> {
            State.User u = r.requireUser();
            String content = r.str("content", "").trim();
            if (content.isEmpty())
                throw new Req.Fail(-2, "反馈内容不能为空");
            Map<String, Object> f = obj("userid", u.id, "username", u.name, "content", content, "time", State.now());
            state.feedback.add(f);
            return null;
        });
        route("StemSearch", r -> {
            r.requireUser();
            String keyword = r.str("keyword", "").trim();
            if (keyword.isEmpty())
                throw new Req.Fail(-2, "请输入搜索关键词");
            int page = Math.max(1, r.integer("page", 1));
            int size = r.integer("pagesize", 10);
            if (size <= 0)
                size = 10;
            String needle = keyword.toLowerCase(Locale.ROOT);
            List<State.Question> hits = new ArrayList<>();
            for (State.Question q : state.questions.values())
                if (q.stem != null && plainStem(q.stem).toLowerCase(Locale.ROOT).contains(needle))
                    hits.add(q);
            List<Object> list = new ArrayList<>();
            for (State.Question q : page(hits, (page - 1) * size + 1, size))
                list.add(item(q, keyword));
            return obj("totalnum", hits.size(), "hasNextPage", page * size < hits.size() ? 1 : 0, "list", list);
        });
    }

    /** the stem with UBB picture tags shown as a mark */
    static String plainStem(String stem) {
        return stem.replaceAll("(?i)\\[img[^\\]]*\\].*?\\[/img\\]", "[图]");
    }

    /** StemSearchItem: type 0 single, 1 multiple, 2 material; source = the first paper holding it */
    private Map<String, Object> item(State.Question q, String keyword) {
        int type = q.material != null && !q.material.isEmpty() ? 2 : q.type == 2 ? 1 : 0;
        String year = "", source = q.source == null ? "" : q.source;
        int seq = 0;
        for (State.PastPaper pp : state.pastPapers.values()) {
            int i = pp.questions.indexOf(q.id);
            if (i < 0 || "est".equals(pp.kind))
                continue;
            year = pp.year + "年";
            source = pp.area == 0 ? "全国" : state.areaName(pp.area);
            seq = i + 1;
            break;
        }
        return obj("type", type, "stem", mark(NsFiles.esc(plainStem(q.stem)), NsFiles.esc(keyword)),
                "sourceyear", year, "source", source, "seqinpastpaper", seq,
                "questionids", Collections.singletonList(q.id));
    }

    /** the keyword in red (the list renders the stem as HTML) */
    private static String mark(String html, String keyword) {
        StringBuilder b = new StringBuilder();
        String lower = html.toLowerCase(Locale.ROOT), k = keyword.toLowerCase(Locale.ROOT);
        int from = 0, at;
        while ((at = lower.indexOf(k, from)) >= 0) {
            b.append(html, from, at).append("<font color=\"#ff0000\">").append(html, at, at + k.length()).append("</font>");
            from = at + k.length();
        }
        return b.append(html.substring(from)).toString();
    }
}
