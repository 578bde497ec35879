package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The /nsapi practice routes (PROTOCOL.md section 4): papers made from the question bank, the
 * question text, hand-in with grading, collections, answer history, error lists, zip packages.
 */
class NsPapers extends Api {

    NsPapers(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        papers();
        questionText();
        handIn();
        records();
    }

    // ---------------------------------------------------------------- papers

    private Map<String, Object> newPaper(Req r, State.User u, String kind, List<Integer> pool, int num, int pointId,
                                         boolean uuid) {
        if (pool.isEmpty())
            throw new Req.Fail(-3, "没有可练习的题目");
        List<State.Question> qs = new ArrayList<>();
        for (int id : pool)
            qs.add(state.questions.get(id));
        List<Integer> ids = state.pick(u, qs, num <= 0 ? 10 : num);
        State.Practice p = state.newPractice(u, kind, ids, pointId);
        return paperData(r, u, p, uuid);
    }

    private List<Integer> idsUnder(int pointId) {
        if (pointId != 0 && !state.points.containsKey(pointId))
            throw new Req.Fail(-3, "没有这个知识点 " + pointId);
        List<Integer> l = new ArrayList<>();
        for (State.Question q : state.questionsUnder(pointId))
            l.add(q.id);
        return l;
    }

    private void papers() {
        route("QuestionDaily", r -> {
            State.User u = r.requireUser();
            int point = r.integer("pointid", 0);
            List<Integer> pool = new ArrayList<>();
            if (point != 0)
                pool = idsUnder(point);
            else
                for (int id : dailyPoints(u))
                    for (int q : idsUnder(id))
                        if (!pool.contains(q))
                            pool.add(q);
            return newPaper(r, u, "daily", pool, r.integer("num", u.dailyNum), point, false);
        });
        route("QuestionForecast", r -> {
            State.User u = r.requireUser();
            return newPaper(r, u, "forecast", forecastPool(u, r.bool("iscorrect", false)), r.integer("num", 10), 0, false);
        });
        route("QuestionKnowledge", r -> {
            State.User u = r.requireUser();
            int point = r.integer("pointid", 0);
            return newPaper(r, u, "knowledge", idsUnder(point), r.integer("num", 10), point, false);
        });
        route("QuestionCollection", r -> {
            State.User u = r.requireUser();
            return newPaper(r, u, "collection", new ArrayList<>(state.collected(u)), r.integer("num", 10), 0, false);
        });
        route("QuestionIncorrect", r -> {
            State.User u = r.requireUser();
            return newPaper(r, u, "incorrect", state.errorList(u), r.integer("num", 10), 0, false);
        });
        route("QuestionAudition", r -> {
            State.User u = r.requireUser();
            State.Activity a = state.seed.activities.isEmpty() ? null : state.seed.activities.get(0);
            if (a == null || a.auditionStatus != 0)
                throw new Req.Fail(-3, "当前没有进行中的联赛");
            return newPaper(r, u, "audition", idsUnder(0), a.questions, 0, true);
        });
    }

    // ---------------------------------------------------------------- question text

    /** the user's answer to qid in the paper named by the request, or "" */
    private String userAnswer(Req r, int qid) {
        State.Practice p = state.practice(r.user, r.lng("paperid", 0));
        if (p == null || r.user == null)
            return "";
        String a = p.answers.get(qid);
        return a == null ? "" : a;
    }

    private void questionText() {
        route("DownloadOneQuestionAll", r -> analyze(r.integer("qid", 0), true, false, null, 0));
        route("DownloadOneAnswer", r -> {
            int qid = r.integer("qid", 0);
            return analyze(qid, false, true, userAnswer(r, qid), r.integer("from", 0));
        });
        route("DownloadAllInfo", r -> {
            int qid = r.integer("qid", 0);
            return analyze(qid, true, true, userAnswer(r, qid), r.integer("from", 0));
        });
        route("ContestCollected", r -> {
            State.User u = r.requireUser();
            int qid = r.integer("qid", 0);
            if (!state.questions.containsKey(qid))
                throw new Req.Fail(-3, "没有这道题");
            if (r.integer("collect", 1) == 1)
                state.collected(u).add(qid);
            else
                state.collected(u).remove(qid);
            return 1;
        });
        route("SendCorrectionErr", r -> {
            State.User u = r.requireUser();
            int qid = r.integer("qid", 0);
            if (!state.questions.containsKey(qid))
                throw new Req.Fail(-3, "没有这道题");
            String content = r.str("content", "").trim();
            if (content.isEmpty())
                throw new Req.Fail(-2, "请填写纠错内容");
            state.corrections.add(obj("userid", u.id, "qid", qid, "content", content,
                    "email", r.str("email", ""), "time", State.now()));
            return null;
        });
    }

    // ---------------------------------------------------------------- hand in

    private void handIn() {
        for (String route : new String[]{"handDaily", "handPredicted", "handKnowledge", "handError", "handCollection"}) {
            route(route, r -> {
                State.User u = r.requireUser();
                Sheet s = sheet(r);
                State.Practice p = state.practice(u, s.paperId);
                if (p == null)
                    throw new Req.Fail(-3, "没有这份试卷");
                state.handIn(p, s.answers, s.times, s.start, s.end);
                return statistics(r, u, p);
            });
        }
    }

    // ---------------------------------------------------------------- records

    private Map<String, Object> historyItem(State.Practice p) {
        return obj("id", p.id, "title", p.title, "date", State.day(p.end), "rightnum", p.rightCount(state),
                "totalnum", p.qids.size(), "from", p.from);
    }

    private static final Pattern YEAR_MONTH = Pattern.compile("(\\d{4})\\D+(\\d{1,2})");

    @SuppressWarnings("unchecked")
    private void records() {
        route("AnswerQuestionHistory", r -> {
            State.User u = r.requireUser();
            List<Object> l = new ArrayList<>();
            for (State.Practice p : page(history(u), r.integer("startindex", 1), r.integer("pagesize", 20)))
                l.add(historyItem(p));
            return l;
        });
        route("AnswerQuestionHistory_Search", r -> {
            State.User u = r.requireUser();
            int type = r.integer("type", 0);
            Integer from = null;
            if (type > 0) {
                List<Integer> ids = new ArrayList<>(NsApi.historyTypes().keySet());
                if (type >= ids.size())
                    throw new Req.Fail(-2, "bad type");
                from = ids.get(type);
            }
            String month = null;
            Matcher m = YEAR_MONTH.matcher(r.str("month", ""));
            if (m.find())
                month = String.format("%s-%02d", m.group(1), Integer.parseInt(m.group(2)));
            List<State.Practice> hits = new ArrayList<>();
            for (State.Practice p : history(u)) {
                if (from != null && p.from != from)
                    continue;
                if (month != null && !State.day(p.end).startsWith(month))
                    continue;
                hits.add(p);
            }
            List<Object> l = new ArrayList<>();
            for (State.Practice p : page(hits, r.integer("startindex", 1), r.integer("pagesize", 20)))
                l.add(historyItem(p));
            return l;
        });
        route("RecordCollectQuestionData", r -> {
            State.User u = r.requireUser();
            return countsByPoint(new ArrayList<>(state.collected(u)), "collectnum");
        });
        route("RecordErrQuestionData", r -> {
            State.User u = r.requireUser();
            return countsByPoint(state.errorList(u), "errornum");
        });
        route("CollectionQuestionAnswer", r -> {
            State.User u = r.requireUser();
            return lastAnswers(r, u, new ArrayList<>(state.collected(u)), r.integer("kpid", 0));
        });
        route("ErrorQuestionAnswer", r -> {
            State.User u = r.requireUser();
            return lastAnswers(r, u, state.errorList(u), r.integer("kpid", 0));
        });
        route("AnswerHistoryResult", r -> {
            State.User u = r.requireUser();
            State.Practice p = state.practice(u, r.lng("paperid", 0));
            if (p == null || !p.done)
                throw new Req.Fail(-3, "没有这条记录");
            Map<String, Object> d;
            if ("athletic".equals(p.kind)) {
                d = new LinkedHashMap<>();
                d.put("kind", "athletic");
                // the record screen reads both the common statistics and the athletic result
                Map<String, Object> map = new LinkedHashMap<>();
                map.putAll((Map<String, Object>) statistics(r, u, p).get("map"));
                map.putAll((Map<String, Object>) NsAthletic.athleticResult(this, u, p).get("map"));
                d.put("map", map);
            } else if ("real".equals(p.kind) || "est".equals(p.kind)) {
                d = new LinkedHashMap<>();
                d.put("kind", "mock");
                d.putAll(mockStatistics(r, u, p));
            } else {
                d = new LinkedHashMap<>();
                d.put("kind", "statistics");
                d.putAll(statistics(r, u, p));
            }
            return d;
        });
        route("DownloadQuestions", r -> {
            List<String> have = new ArrayList<>();
            for (String s : r.str("serials", "").split(","))
                if (!s.trim().isEmpty())
                    have.add(s.trim());
            List<Object> l = new ArrayList<>();
            for (State.Point p : state.topPoints()) {
                if (have.contains(String.valueOf(p.id)) || state.questionsUnder(p.id).isEmpty())
                    continue;
                l.add(obj("serial", (long) p.id, "url", base(r) + StubServer.PREFIX + "zip/" + p.id + ".zip",
                        "size", (long) NsFiles.questionZip(state, p.id).length, "download", 0));
            }
            return l;
        });
    }

    /** [{id, name, <countKey>}] per top point, with the number of the given questions under it */
    private List<Object> countsByPoint(List<Integer> qids, String countKey) {
        List<Object> l = new ArrayList<>();
        for (State.Point p : state.topPoints()) {
            long n = 0;
            for (int q : qids) {
                State.Question x = state.questions.get(q);
                if (x != null && state.under(x.point, p.id))
                    n++;
            }
            l.add(obj("id", p.id, "name", p.name, countKey, n));
        }
        return l;
    }

    /** the given questions under kpid as Question beans carrying the user's last answers */
    private List<Object> lastAnswers(Req r, State.User u, List<Integer> qids, int kpid) {
        Map<Integer, State.QStat> qs = state.qstats(u);
        State.Practice last = new State.Practice();
        List<Object> l = new ArrayList<>();
        for (int q : qids) {
            State.Question x = state.questions.get(q);
            if (x == null || (kpid != 0 && !state.under(x.point, kpid)))
                continue;
            State.QStat s = qs.get(q);
            last.answers.put(q, s == null ? "" : s.last);
            last.from = lastFrom(u, q);
            l.add(questionBean(r, u, q, last));
        }
        return l;
    }

    private int lastFrom(State.User u, int qid) {
        int from = 0;
        long at = -1;
        for (State.Practice p : state.donePractices(u))
            if (p.qids.contains(qid) && p.end >= at) {
                at = p.end;
                from = p.from;
            }
        return from;
    }
}
