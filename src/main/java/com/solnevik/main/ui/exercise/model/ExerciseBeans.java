package com.solnevik.main.ui.exercise.model;

import java.io.Serializable;
import java.util.List;

/**
 * Questions of a practice, in the order asked: {code, data:[{id, type, stem, material, choices[],
 * answer, analysis, from, pointsName[], meta:{percents[], rindex, yc}, time}]}. answer is the
 * right choice as a number (1 = A, 12 = A and B for multiple choice); meta.percents gives how many
 * users chose each option, rindex the share of right answers, yc the count of wrong ones.
 */
public class ExerciseBeans implements Serializable {

    public String code;
    public String message;
    public List<ExerciseBean> data;

    public static class ExerciseBean implements Serializable {
        public int id;
        public int type;
        public String stem;
        public String material;
        public List<String> choices;
        public int answer;
        public String analysis;
        public String from;
        public List<String> pointsName;
        public Meta meta;
        public int time;
    }

    public static class Meta implements Serializable {
        public List<Integer> percents;
        public int rindex;
        public int yc;
    }
}
