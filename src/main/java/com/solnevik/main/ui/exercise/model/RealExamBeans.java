package com.solnevik.main.ui.exercise.model;

import java.io.Serializable;
import java.util.List;

/**
 * A practice (the server creates one when a paper is opened, and returns it again on save, submit
 * and details): {code:"1000000", message, data: RealExamBean}. RealExamBean carries the fields of
 * PracticeDetailsBeans.PracticeDetailsBean, with id as the long practice id that save/submit take,
 * and is Serializable because screens pass it on in Bundles.
 */
public class RealExamBeans implements Serializable {

    public String code;
    public String message;
    public RealExamBean data;

    public static class RealExamBean implements Serializable {
        public long id;
        public String name;
        public PaperBean paper;
        public CardUserMetaBean cardUserMeta;
        public List<PointBean> points;
        public long createTime;
        public double score;
        public int type;
        public int status;
        public double difficulty;
        public int speed;
        public int wcount;
        public int ucount;
        public int rcount;
        public int terminal;
        public int lastIndex;
        public int subject;
        public int expendTime;
        public int remainingTime;
        /** The user's answer per question, 0 when not answered. */
        public List<Integer> answers;
        /** Seconds spent per question. */
        public List<Integer> times;
        /** Per question: 0 not answered, 1 right, 2 wrong. */
        public List<Integer> corrects;
        public String userId;
    }
}
