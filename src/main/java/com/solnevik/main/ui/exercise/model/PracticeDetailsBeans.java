/*
 * Response wrapper pairing a string code with one PracticeDetailsBean payload of practice record
 * fields.
 */
package com.solnevik.main.ui.exercise.model;

import java.util.List;

public class PracticeDetailsBeans {

    public String code;
    public PracticeDetailsBean data;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * PracticeDetailsBeans and cannot be created without one.
     */
    public class PracticeDetailsBean {

        public String id;
        public String name;
        public PaperBean paper;
        /**
         * Object fields default to null, so paper, cardUserMeta, points and the lists stay null
         * unless set.
         */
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
        public List<Integer> answers;
        public List<Integer> times;
        public List<Integer> corrects;
        public String userId;

    }
}
