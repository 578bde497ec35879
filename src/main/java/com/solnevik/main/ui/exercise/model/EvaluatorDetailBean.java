package com.solnevik.main.ui.exercise.model;

import java.util.List;

/**
 * The user's ability report: {code, data:{moduleSummary:[{name, score}], powerSummary:{score, beat},
 * forecast:{series:[{name:"yyyyMMdd"-like date text, data:[score, forecast]}]}, monthSummary:{dayCount,
 * times (seconds), speed (seconds per question)}}}. Module scores and beat are percents.
 */
public class EvaluatorDetailBean {

    public long code;
    public String message;
    public Data data;

    public static class Data {
        public List<ModuleSummaryBean> moduleSummary;
        public PowerSummaryBean powerSummary;
        public ForeCastBean forecast;
        public MonthSummary monthSummary;
    }

    public static class ModuleSummaryBean {
        public int id;
        public String name;
        public float score;
    }

    public static class PowerSummaryBean {
        public float score;
        public float beat;
    }

    public static class ForeCastBean {
        public List<Series> series;
    }

    public static class Series {
        public String name;
        public float[] data;
    }

    public static class MonthSummary {
        public int dayCount;
        public int times;
        public int speed;
    }
}
