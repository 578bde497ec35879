package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The /nsapi past-paper, mock and estimate routes (PROTOCOL.md section 5 and the estimate/*
 * Volley requests of section 8): one practice per user and paper, resumed until handed in.
 */
class NsMock extends Api {

    NsMock(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        papers();
        estimate();
    }

    private State.PastPaper pastPaper(int id) {
        State.PastPaper pp = state.pastPapers.get(id);
        if (pp == null)
            throw new Req.Fail(-3, "没有这份试卷");
        return pp;
    }

    /** the user's latest practice of the past paper (done or not), or null */
    private State.Practice latest(State.User u, int pastPaperId) {
        State.Practice last = null;
        for (State.Practice p : state.practices.values())
            if (p.userId == u.id && p.pastPaperId == pastPaperId && (last == null || p.id > last.id))
                last = p;
        return last;
    }

    /** the user's open practice of the paper, made when there is none */
    private State.Practice open(State.User u, State.PastPaper pp) {
        State.Practice p = latest(u, pp.id);
        if (p != null && !p.done)
            return p;
        p = state.newPractice(u, "est".equals(pp.kind) ? "est" : "real", pp.questions, 0);
        p.pastPaperId = pp.id;
        p.title = pp.name;
        return p;
    }

    private State.Practice mine(Req r, State.User u, long paperId) {
        State.Practice p = state.practice(u, paperId);
        if (p == null || p.pastPaperId == 0)
            throw new Req.Fail(-3, "没有这份试卷");
        return p;
    }

    private void papers() {
        route("QuestionRealRecord_Search", r -> {
            State.User u = r.requireUser();
            int area = r.integer("areaid", 0); // 0 and the client's -1 (list before regions arrive) = all
            String year = r.str("year", "0").trim();
            List<State.PastPaper> hits = new ArrayList<>();
            for (State.PastPaper pp : state.pastPapers.values()) {
                if ("est".equals(pp.kind) || (area > 0 && pp.area != area))
                    continue;
                if (!year.isEmpty() && !year.equals("0") && !year.startsWith(String.valueOf(pp.year)))
                    continue;
                hits.add(pp);
            }
            List<Object> l = new ArrayList<>();
            for (State.PastPaper pp : page(hits, r.integer("startindex", 1), r.integer("pagesize", 20))) {
                State.Practice p = latest(u, pp.id);
                l.add(obj("pastpaperid", pp.id, "paperid", p == null ? 0L : p.id, "papername", pp.name,
                        "totaltime", pp.time, "totalquestion", pp.questions.size(), "difficulty", pp.difficulty,
                        "status", p == null ? 0 : p.done ? 2 : 1));
            }
            return l;
        });
        route("QuestionReal", r -> {
            State.User u = r.requireUser();
            State.PastPaper pp = pastPaper(r.integer("pastpaperid", 0));
            State.Practice before = latest(u, pp.id);
            State.Practice p = open(u, pp);
            return pastPaperData(r, u, p, p == before);
        });
        StubServer.Route save = r -> {
            State.User u = r.requireUser();
            Sheet s = sheet(r);
            State.Practice p = mine(r, u, s.paperId);
            if (p.done)
                throw new Req.Fail(-10, "试卷已经交卷");
            record(p, s.answers, s.times);
            State.PastPaper pp = state.pastPapers.get(p.pastPaperId);
            if (s.json.has("remaintime") && pp != null)
                p.timeUsed = Math.max(0, pp.time - s.json.get("remaintime").getAsInt());
            return pastPaperData(r, u, p, true);
        };
        route("saveReal", save);
        route("saveEst", save);
        route("handReal", r -> {
            State.User u = r.requireUser();
            State.Practice p = mine(r, u, r.lng("paperid", 0));
            if (r.has("data")) {
                Sheet s = sheet(r);
                record(p, s.answers, s.times);
            }
            if (!p.done)
                state.handIn(p, new java.util.HashMap<>(), null, 0, 0);
            return mockStatistics(r, u, p);
        });
        route("getSheetCard", r -> {
            State.User u = r.requireUser();
            long id = r.lng("paperid", 0);
            State.Practice p = id != 0 ? mine(r, u, id) : open(u, pastPaper(r.integer("pastpaperid", 0)));
            return pastPaperData(r, u, p, !p.done);
        });
        route("submitSheetCard", r -> {
            State.User u = r.requireUser();
            JsonObject o = Api.sheet(r).json;
            State.Practice p = o.has("paperid") && o.get("paperid").getAsLong() != 0
                    ? mine(r, u, o.get("paperid").getAsLong())
                    : open(u, pastPaper(o.has("pastpaperid") ? o.get("pastpaperid").getAsInt() : 0));
            // rows are numbered 1.. over the whole sheet, in paper order
            java.util.Map<Integer, String> answers = new java.util.LinkedHashMap<>();
            if (o.has("answers") && o.get("answers").isJsonArray()) {
                for (JsonElement perPoint : o.getAsJsonArray("answers")) {
                    if (!perPoint.isJsonArray())
                        continue;
                    for (JsonElement a : perPoint.getAsJsonArray()) {
                        JsonObject x = a.getAsJsonObject();
                        int row;
                        try {
                            row = Integer.parseInt(x.get("id").getAsString().trim());
                        } catch (RuntimeException e) {
                            throw new Req.Fail(-2, "bad row id");
                        }
                        if (row >= 1 && row <= p.qids.size())
                            answers.put(p.qids.get(row - 1), State.normAnswer(answersText(x.get("answer"))));
                    }
                }
            }
            state.handIn(p, answers, null, 0, 0);
            return 1;
        });
        route("EstList", r -> {
            State.User u = r.requireUser();
            List<Object> l = new ArrayList<>();
            for (State.PastPaper pp : state.pastPapers.values()) {
                if (!"est".equals(pp.kind))
                    continue;
                State.Practice p = latest(u, pp.id);
                l.add(obj("pastpaperid", pp.id, "paperid", p == null ? 0L : p.id, "papername", pp.name,
                        "difficulty", pp.difficulty, "totalquestion", pp.questions.size(),
                        "status", p != null && p.done ? 1 : 0, "personCount", handedIn(pp.id).size(),
                        "totalscore", pp.totalScore));
            }
            return l;
        });
        route("EstReport", r -> {
            State.User u = r.requireUser();
            State.PastPaper pp = pastPaper(r.integer("pastpaperid", 0));
            State.Practice p = latest(u, pp.id);
            if (p == null || !p.done)
                return obj("success", 0);
            Map<String, Object> d = mockStatistics(r, u, p);
            d.put("success", 1);
            return d;
        });
    }

    private void record(State.Practice p, Map<Integer, String> answers, Map<Integer, Integer> times) {
        for (Map.Entry<Integer, String> e : answers.entrySet())
            if (p.qids.contains(e.getKey()))
                p.answers.put(e.getKey(), e.getValue());
        if (times != null)
            for (Map.Entry<Integer, Integer> e : times.entrySet())
                if (p.qids.contains(e.getKey()))
                    p.times.put(e.getKey(), e.getValue());
    }

    /** the latest handed-in practice of each user for the past paper */
    private List<State.Practice> handedIn(int pastPaperId) {
        List<State.Practice> l = new ArrayList<>();
        for (State.User u : state.users.values()) {
            State.Practice best = null;
            for (State.Practice p : state.donePractices(u))
                if (p.pastPaperId == pastPaperId && (best == null || p.id > best.id))
                    best = p;
            if (best != null)
                l.add(best);
        }
        return l;
    }

    // ---------------------------------------------------------------- estimate (Volley, GufenPaper / GufenReport)

    private Map<String, Object> gufenPaper(State.User u, State.Practice p) {
        State.PastPaper pp = state.pastPapers.get(p.pastPaperId);
        double perQuestion = p.qids.isEmpty() ? 0 : (pp == null ? 100 : pp.totalScore) / p.qids.size();
        List<Object> list = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (Map.Entry<Integer, List<Integer>> e : byTop(p).entrySet()) {
            List<Object> qs = new ArrayList<>();
            int done = 0, pay = 0;
            for (int qid : e.getValue()) {
                State.Question q = state.questions.get(qid);
                String a = p.answers.get(qid);
                if (a != null && !a.isEmpty())
                    done++;
                int t = p.times.getOrDefault(qid, 0);
                pay += t;
                ids.append(ids.length() > 0 ? "," : "").append(qid);
                qs.add(obj("questionid", qid, "answers", letters(a), "paytime", t,
                        "iscollect", state.collected(u).contains(qid) ? 1 : 0, "questiontype", clientType(q),
                        "standardanswer", comma(State.normAnswer(q.answer)), "status", p.done ? status(qid, a) : 0));
            }
            list.add(obj("pointid", e.getKey(), "questionnum", e.getValue().size(), "questiondone", done,
                    "pointScore", Math.round(10 * perQuestion * e.getValue().size()) / 10.0, "paytime", pay,
                    "questions", qs));
        }
        return obj("paperid", p.id, "pastpaperid", p.pastPaperId, "papermode", 0, "timeused", p.timeUsed,
                "totalDoneNum", p.answeredCount(), "totalQuestionNum", p.qids.size(), "questionIds", ids.toString(),
                "questionlist", list);
    }

    private Map<String, Object> gufenReport(State.User u, State.Practice p) {
        State.PastPaper pp = state.pastPapers.get(p.pastPaperId);
        double full = pp == null ? 100 : pp.totalScore;
        double perQuestion = p.qids.isEmpty() ? 0 : full / p.qids.size();
        double max = 0;
        List<State.Practice> all = handedIn(p.pastPaperId);
        for (State.Practice o : all)
            max = Math.max(max, score(o));
        List<Object> points = new ArrayList<>();
        for (Map.Entry<Integer, List<Integer>> e : byTop(p).entrySet()) {
            int done = 0, right = 0;
            for (int qid : e.getValue()) {
                String a = p.answers.get(qid);
                if (a != null && !a.isEmpty())
                    done++;
                if (state.isRight(qid, a))
                    right++;
            }
            points.add(obj("pointid", e.getKey(), "questionnum", e.getValue().size(), "questiondone", done,
                    "questionright", right, "score", Math.round(10 * perQuestion * right) / 10.0,
                    "errorScore", Math.round(10 * perQuestion * (e.getValue().size() - right)) / 10.0));
        }
        return obj("paperid", p.id, "pastpaperid", p.pastPaperId, "papername", pp == null ? p.title : pp.name,
                "createtime", State.date(p.end > 0 ? p.end : p.created).substring(0, 16),
                "area", state.areaName(u.area), "score", score(p), "totalScore", full, "maxScore", max,
                "personCount", all.size(), "rightnum", p.rightCount(state), "totalnum", p.qids.size(),
                "paytime", p.totalTime(), "totaltime", pp == null ? 0 : pp.time, "pointScore", points);
    }

    /** the estimate report page: the user's score, rank among the takers and score per point */
    @SuppressWarnings("unchecked")
    private StubServer.Raw estimatePage(State.User u, State.Practice p) {
        Map<String, Object> g = gufenReport(u, p);
        double mine = score(p), sum = 0;
        int rank = 1;
        List<State.Practice> all = handedIn(p.pastPaperId);
        for (State.Practice o : all) {
            sum += score(o);
            if (score(o) > mine)
                rank++;
        }
        int n = all.size();
        StringBuilder b = new StringBuilder();
        b.append("<p>交卷时间：").append(NsFiles.esc((String) g.get("createtime"))).append("</p>");
        b.append("<p>我的得分：<b>").append(mine).append("</b> / ").append(g.get("totalScore")).append(" 分</p>");
        b.append("<p>答对 ").append(g.get("rightnum")).append(" / ").append(g.get("totalnum")).append(" 题，用时 ")
                .append(g.get("paytime")).append(" 秒</p>");
        b.append("<p>排名：第 ").append(rank).append(" 名 / 共 ").append(n).append(" 人估分，击败了 ")
                .append(n <= 1 ? 100 : Math.round(100.0 * (n - rank) / (n - 1))).append("% 的考生</p>");
        b.append("<p>最高分：").append(g.get("maxScore")).append(" 分，平均分：")
                .append(n == 0 ? 0 : Math.round(10 * sum / n) / 10.0).append(" 分</p>");
        b.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><tr><th>知识点</th><th>题数</th><th>答对</th>"
                + "<th>得分</th><th>失分</th></tr>");
        for (Object o : (List<Object>) g.get("pointScore")) {
            Map<String, Object> x = (Map<String, Object>) o;
            State.Point pt = state.points.get((Integer) x.get("pointid"));
            b.append("<tr><td>").append(NsFiles.esc(pt == null ? "其他" : pt.name)).append("</td><td>")
                    .append(x.get("questionnum")).append("</td><td>").append(x.get("questionright")).append("</td><td>")
                    .append(x.get("score")).append("</td><td>").append(x.get("errorScore")).append("</td></tr>");
        }
        b.append("</table>");
        return NsFiles.page("估分报告 - " + g.get("papername"), b.toString());
    }

    /** GufenSaveBean JSON body -> the practice, answers recorded */
    private State.Practice saveBean(Req r, State.User u) {
        JsonObject o = r.jsonObject();
        if (!o.has("paperid"))
            throw new Req.Fail(-2, "missing paperid");
        State.Practice p = mine(r, u, o.get("paperid").getAsLong());
        if (p.done)
            throw new Req.Fail(-10, "试卷已经交卷");
        if (o.has("timeused"))
            p.timeUsed = o.get("timeused").getAsInt();
        if (o.has("questionlist") && o.get("questionlist").isJsonArray()) {
            for (JsonElement l : o.getAsJsonArray("questionlist")) {
                JsonArray qs = l.getAsJsonObject().has("questions") ? l.getAsJsonObject().getAsJsonArray("questions") : new JsonArray();
                for (JsonElement e : qs) {
                    JsonObject q = e.getAsJsonObject();
                    int qid = q.get("questionid").getAsInt();
                    if (!p.qids.contains(qid))
                        continue;
                    p.answers.put(qid, State.normAnswer(answersText(q.get("answers"))));
                    if (q.has("paytime"))
                        p.times.put(qid, q.get("paytime").getAsInt());
                }
            }
        }
        return p;
    }

    private void estimate() {
        route("estimate/question", r -> {
            State.User u = r.requireUser();
            State.PastPaper pp = pastPaper(r.integer("pastpaperid", 0));
            return gufenPaper(u, open(u, pp));
        });
        route("estimate/report", r -> {
            State.User u = r.requireUser();
            State.Practice p = mine(r, u, r.lng("paperid", 0));
            if (!p.done)
                throw new Req.Fail(-3, "还没有交卷");
            return gufenReport(u, p);
        });
        route("estimate/save", r -> {
            saveBean(r, r.requireUser());
            return new StubServer.Envelope(0, "", null);
        });
        route("estimate/submit1", r -> {
            State.User u = r.requireUser();
            State.Practice p = saveBean(r, u);
            state.handIn(p, new java.util.HashMap<>(), null, 0, 0);
            return gufenReport(u, p);
        });
        route("page/estimate", r -> {
            State.User u = r.user;
            if (u == null)
                return NsFiles.page("估分报告", "<p>请先登录。</p>");
            State.PastPaper pp = state.pastPapers.get(r.integer("pastpaperid", 0));
            if (pp == null)
                return NsFiles.page("估分报告", "<p>没有这份试卷。</p>");
            State.Practice p = null;
            for (State.Practice x : handedIn(pp.id))
                if (x.userId == u.id)
                    p = x;
            if (p == null)
                return NsFiles.page(pp.name, "<p>你还没有完成这份试卷的估分。</p>");
            return estimatePage(u, p);
        });
        route("estimate/submit", r -> {
            State.User u = r.requireUser();
            State.Practice p = mine(r, u, r.lng("paperid", 0));
            if (!p.done)
                state.handIn(p, new java.util.HashMap<>(), null, 0, 0);
            return gufenReport(u, p);
        });
    }
}
