package com.solnevik.main.ui.arena.Beans;

import com.solnevik.main.ui.exercise.model.ExerciseBeans;
import com.solnevik.main.ui.exercise.model.TimeBean;

import java.io.Serializable;
import java.util.List;

/**
 * One question of an arena or exercise paper: its text, the key and what the user did with it.
 * answer and userAnswer are option numbers starting at 1; 0 means none.
 */
public class ArenaExamQuestionBean implements Serializable {
    public int id;
    public String name;
    public String stem;
    public String material;
    public int type;
    public boolean isSingleChoice;
    public boolean isFaverated;
    public int answer;
    public int userAnswer;
    public int isCorrect;
    public int usedTime;
    public TimeBean.Data timeRecords;
    public List<Option> questionOptions;
    public String analysis;
    public String from;
    public List<String> pointsName;
    public ExerciseBeans.Meta meta;

    /** one choice of the question and whether the user picked it */
    public static class Option implements Serializable {
        public String content;
        public boolean isSelected;
    }
}
